/*
 * On each edit of either mapping field, marks as touched every field that has held focus at least
 * once, then re-runs the mapping dialog's validation. The flags are one-element arrays shared with
 * the focus trackers and the dialog, so a field's error message appears only after it has been
 * focused and some text changed.
 */
package de.melvazo.plugin.inputremapper.ui;

import com.intellij.ui.DocumentAdapter;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

class MappingFieldListener extends DocumentAdapter {

    final boolean[] inputFocused;

    final boolean[] inputTouched;

    final boolean[] outputFocused;

    final boolean[] outputTouched;

    final MappingDialog dialog;

    MappingFieldListener(final MappingDialog dialog, final boolean[] inputFocused, final boolean[] inputTouched, final boolean[] outputFocused, final boolean[] outputTouched) {
        this.inputFocused = inputFocused;
        this.inputTouched = inputTouched;
        this.outputFocused = outputFocused;
        this.outputTouched = outputTouched;
        this.dialog = dialog;
    }

    @Override
    protected void textChanged(@NotNull DocumentEvent e) {
        if (inputFocused[0]) {
            inputTouched[0] = true;
        }
        if (outputFocused[0]) {
            outputTouched[0] = true;
        }
        dialog.runValidation();
    }
}
