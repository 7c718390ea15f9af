// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.codeInsight.lookup;

import com.intellij.openapi.editor.Editor;

public interface Lookup {
    Editor getEditor();
}
