// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/**
 * Hook on each char typed in an editor; STOP ends the handling of that char.
 */
public abstract class TypedHandlerDelegate {
    public enum Result { STOP, CONTINUE }

    public Result checkAutoPopup(char charTyped, Project project, Editor editor, PsiFile file) {
        return Result.CONTINUE;
    }

    public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
        return Result.CONTINUE;
    }
}
