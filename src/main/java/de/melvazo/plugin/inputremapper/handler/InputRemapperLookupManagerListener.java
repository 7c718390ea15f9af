/*
 * Attaches a key listener to each newly active completion popup so that characters typed while the
 * popup has focus can be remapped too. A remapped key is consumed and the popup is closed without
 * committing an item. The replacement is then inserted into the editor later, through the typed
 * handler's shared insert routine.
 */
package de.melvazo.plugin.inputremapper.handler;

import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupManagerListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import de.melvazo.plugin.inputremapper.logic.InputRemapperLogic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.Nullable;
import org.tinylog.Logger;

public class InputRemapperLookupManagerListener implements LookupManagerListener {
    @Override
    public void activeLookupChanged(@Nullable Lookup oldLookup, @Nullable Lookup newLookup) {
        // The old lookup is ignored; a null new lookup, or one that is not a LookupEx, gets no
        // listener.
        if (newLookup instanceof LookupEx) {
            LookupEx lookupEx = (LookupEx) newLookup;
            lookupEx.getComponent().addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    char key = e.getKeyChar();
                    // Events that carry no character are skipped.
                    if (key == KeyEvent.CHAR_UNDEFINED) return;

                    Editor editor = lookupEx.getEditor();
                    Project project = editor.getProject();
                    if (project == null) return;

                    PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
                    String fileName = psiFile != null ? psiFile.getName() : "";

                    String replacement = InputRemapperLogic.getReplacement(key, fileName);
                    if (replacement != null) {
                        Logger.info("Lookup keyTyped intercepted remapping '{}' to '{}'", key, replacement);
                        // Consuming the event keeps the popup from also handling the original
                        // character; hideLookup(false) closes it as a non-explicit hide.
                        e.consume();
                        lookupEx.hideLookup(false);
                        // The insertion is deferred until after the popup has been hidden and the
                        // key event has finished, so the text lands in the editor rather than the
                        // popup; it runs as a write command, as document changes must.
                        ApplicationManager.getApplication().invokeLater(() ->
                            WriteCommandAction.runWriteCommandAction(project, () ->
                                InputRemapperTypedHandlerDelegate.insertRemappedString(editor, replacement)));
                    }
                }
            });
        }
    }
}
