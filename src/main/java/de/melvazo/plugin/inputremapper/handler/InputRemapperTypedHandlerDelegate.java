/*
 * Replaces a mapped character before the editor's default typed handling inserts it.
 * beforeCharTyped looks up the replacement, inserts it at the caret and stops further handling,
 * while checkAutoPopup suppresses the completion popup for the same characters.
 * insertRemappedString is also used by the lookup listener; it sets a per-thread flag during the
 * insertion so that any typed-handler call made meanwhile passes through unremapped.
 */
package de.melvazo.plugin.inputremapper.handler;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import de.melvazo.plugin.inputremapper.logic.InputRemapperLogic;

import org.jetbrains.annotations.NotNull;
import org.tinylog.Logger;

public class InputRemapperTypedHandlerDelegate extends TypedHandlerDelegate {

    /**
     * True only while insertRemappedString runs on this thread; beforeCharTyped checks it to let
     * calls made during that insertion continue unchanged.
     */
    private static final ThreadLocal<Boolean> isRemapping = ThreadLocal.withInitial(() -> false);

    @Override
    public @NotNull Result beforeCharTyped(char c,
                                           @NotNull Project project,
                                           @NotNull Editor editor,
                                           @NotNull PsiFile file,
                                           @NotNull FileType fileType) {
        if (isRemapping.get()) {
            return Result.CONTINUE;
        }

        String fileName = file.getName();
        String replacement = InputRemapperLogic.getReplacement(c, fileName);

        if (replacement != null) {
            Logger.info("Remapping '{}' to '{}' in TypedHandlerDelegate", c, replacement);
            insertRemappedString(editor, replacement);
            // STOP keeps the original character from also being typed after the replacement.
            return Result.STOP;
        }
        return Result.CONTINUE;
    }

    @Override
    public @NotNull Result checkAutoPopup(char charTyped, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // If we are about to remap this character, we don't want autopopup to interfere
        String fileName = file.getName();
        if (InputRemapperLogic.getReplacement(charTyped, fileName) != null) {
            return Result.STOP;
        }
        return super.checkAutoPopup(charTyped, project, editor, file);
    }

    public static void insertRemappedString(Editor editor, String text) {
        isRemapping.set(true);
        try {
            EditorModificationUtil.insertStringAtCaret(editor, text, false, true);
        } finally {
            isRemapping.set(false);
        }
    }
}
