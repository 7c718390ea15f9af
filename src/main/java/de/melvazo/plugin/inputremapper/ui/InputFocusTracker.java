/*
 * Sets a one-element flag, shared with the mapping dialog and its document listener, once the
 * input field first gains focus; nothing here clears it again.
 */
package de.melvazo.plugin.inputremapper.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class InputFocusTracker extends FocusAdapter {

    final boolean[] inputFocused;

    final MappingDialog dialog;

    InputFocusTracker(final MappingDialog dialog, final boolean[] inputFocused) {
        this.inputFocused = inputFocused;
        this.dialog = dialog;
    }

    @Override
    public void focusGained(FocusEvent e) {
        inputFocused[0] = true;
    }
}
