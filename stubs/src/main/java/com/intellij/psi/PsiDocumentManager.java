// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
    public static PsiDocumentManager getInstance(Project project) {
        // A new manager on each call, project ignored; the platform keeps one per project.
        return new PsiDocumentManager();
    }

    public PsiFile getPsiFile(Document document) {
        return document.getFile();
    }
}
