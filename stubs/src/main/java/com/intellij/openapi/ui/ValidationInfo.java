// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

/**
 * A validation error and the field it is about.
 */
public class ValidationInfo {
    public final String message;
    public final JComponent component;

    public ValidationInfo(String message, JComponent component) {
        this.message = message;
        this.component = component;
    }
}
