// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi;

public interface Disposable {
    void dispose();
}
