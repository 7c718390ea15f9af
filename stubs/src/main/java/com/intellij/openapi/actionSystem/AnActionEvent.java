// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
    private final Presentation presentation;

    public AnActionEvent(Presentation presentation) {
        this.presentation = presentation;
    }

    public Presentation getPresentation() {
        return presentation;
    }
}
