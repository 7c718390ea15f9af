/*
 * Re-runs the new-extension dialog's validation on every insert, remove or change in the watched
 * document, so its error text and OK button follow each keystroke.
 */
package de.melvazo.plugin.inputremapper.ui;

import com.intellij.ui.DocumentAdapter;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

class ExtensionFieldListener extends DocumentAdapter {

    final NewFileTypeDialog dialog;

    ExtensionFieldListener(final NewFileTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void textChanged(@NotNull DocumentEvent e) {
        dialog.runValidation();
    }
}
