package de.melvazo.plugin.inputremapper.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Blocks typed characters once the field already holds one that is not selected, keeping the
 * input to a single character. Pasted text bypasses it and is caught by validation.
 */
class SingleCharKeyFilter extends KeyAdapter {

    final JTextField inputField;

    final MappingDialog dialog;

    SingleCharKeyFilter(final MappingDialog dialog, final JTextField inputField) {
        this.inputField = inputField;
        this.dialog = dialog;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (inputField.getText().length() - (inputField.getSelectionEnd() - inputField.getSelectionStart()) >= 1) {
            e.consume();
        }
    }
}
