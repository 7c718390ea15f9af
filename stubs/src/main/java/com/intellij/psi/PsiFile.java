// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.psi;

public class PsiFile {
    private final String name;

    public PsiFile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
