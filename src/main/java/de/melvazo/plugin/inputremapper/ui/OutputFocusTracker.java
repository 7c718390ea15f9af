/*
 * Sets a one-element flag, shared with the mapping dialog and its document listener, once the
 * output field first gains focus; nothing here clears it again.
 */
package de.melvazo.plugin.inputremapper.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class OutputFocusTracker extends FocusAdapter {

    final boolean[] outputFocused;

    final MappingDialog dialog;

    OutputFocusTracker(final MappingDialog dialog, final boolean[] outputFocused) {
        this.outputFocused = outputFocused;
        this.dialog = dialog;
    }

    @Override
    public void focusGained(FocusEvent e) {
        outputFocused[0] = true;
    }
}
