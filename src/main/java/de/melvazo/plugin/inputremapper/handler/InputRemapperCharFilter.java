/*
 * Closes the completion popup when the typed character has a remapping for the edited file, so the
 * popup neither consumes it nor commits an item. For characters without a mapping it returns null,
 * leaving the decision to the other filters.
 */
package de.melvazo.plugin.inputremapper.handler;

import com.intellij.codeInsight.lookup.CharFilter;
import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import de.melvazo.plugin.inputremapper.logic.InputRemapperLogic;

import org.jetbrains.annotations.Nullable;
import org.tinylog.Logger;

public class InputRemapperCharFilter extends CharFilter {
    @Override
    public @Nullable Result acceptChar(char c, int prefixLength, Lookup lookup) {
        Editor editor = lookup.getEditor();
        Project project = editor.getProject();
        if (project == null) return null;

        PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        // A document with no PSI file is still checked, under an empty name.
        String fileName = psiFile != null ? psiFile.getName() : "";
        
        String replacement = InputRemapperLogic.getReplacement(c, fileName);
        if (replacement != null) {
            Logger.info("CharFilter intercepted remapping '{}' to '{}'", c, replacement);
            return Result.HIDE_LOOKUP;
        }
        return null;
    }
}
