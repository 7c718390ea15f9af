// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.ui;

import java.awt.Color;

/**
 * A colour for the light and the dark theme; the stand-in has only the light one.
 */
public class JBColor extends Color {
    public JBColor(Color light, Color dark) {
        super(light.getRGB(), true);
    }
}
