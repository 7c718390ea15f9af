// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.codeInsight.lookup;

import javax.swing.JComponent;

public interface LookupEx extends Lookup {
    /** The popup's list. */
    JComponent getComponent();

    void hideLookup(boolean explicitly);
}
