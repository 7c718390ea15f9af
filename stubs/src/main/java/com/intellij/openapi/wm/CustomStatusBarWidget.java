// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.wm;

import javax.swing.JComponent;

/**
 * A widget that the status bar shows as its own component.
 */
public interface CustomStatusBarWidget extends StatusBarWidget {
    JComponent getComponent();
}
