// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.wm;

public interface StatusBar {
    /** Redraws the widget with this id. */
    void updateWidget(String id);
}
