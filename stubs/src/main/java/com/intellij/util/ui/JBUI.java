// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.util.ui;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class JBUI {
    public static Insets insets(int all) {
        return insets(all, all, all, all);
    }

    public static Insets insets(int top, int left, int bottom, int right) {
        // Unscaled; the platform scales insets for HiDPI.
        return new Insets(top, left, bottom, right);
    }

    public static final class Borders {
        public static Border empty(int topAndBottom, int leftAndRight) {
            return BorderFactory.createEmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
        }
    }
}
