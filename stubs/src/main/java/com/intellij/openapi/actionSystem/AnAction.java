// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
    public abstract void actionPerformed(AnActionEvent e);

    /** Called before the action is shown, so it can set its presentation. */
    public void update(AnActionEvent e) {
    }
}
