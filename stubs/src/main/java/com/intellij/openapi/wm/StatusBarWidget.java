// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;

public interface StatusBarWidget extends Disposable {
    String ID();

    /** How the status bar draws a widget that has no component of its own. */
    interface WidgetPresentation {
    }

    WidgetPresentation getPresentation();

    void install(StatusBar statusBar);
}
