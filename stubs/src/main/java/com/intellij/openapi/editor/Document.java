// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.editor;

import com.intellij.psi.PsiFile;

/**
 * An editor's text, known by the file it was opened on.
 */
public class Document {
    private final PsiFile file;

    public Document(PsiFile file) {
        this.file = file;
    }

    public PsiFile getFile() {
        return file;
    }
}
