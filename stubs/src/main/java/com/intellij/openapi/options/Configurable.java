// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.options;

import javax.swing.JComponent;

/**
 * A settings page: createComponent, then reset fills it; apply stores it when isModified.
 */
public interface Configurable {
    String getDisplayName();

    JComponent createComponent();

    boolean isModified();

    void apply();

    void reset();

    void disposeUIResources();
}
