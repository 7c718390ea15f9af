// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.editor;

import com.intellij.openapi.application.ApplicationManager;

import javax.swing.text.JTextComponent;

public final class EditorModificationUtil {
    /**
     * Inserts the text at the caret, replacing a selection; the caret moves past it when
     * toMoveCaret, and stays before it otherwise. Only inside a write action.
     */
    public static void insertStringAtCaret(Editor editor, String text, boolean toProcessOverwriteMode, boolean toMoveCaret) {
        ApplicationManager.getApplication().assertWriteAccessAllowed();
        JTextComponent component = editor.getContentComponent();
        // Ignores toProcessOverwriteMode; the platform honours overwrite mode.
        int start = component.getSelectionStart();
        component.replaceSelection(text);
        component.setCaretPosition(toMoveCaret ? start + text.length() : start);
    }
}
