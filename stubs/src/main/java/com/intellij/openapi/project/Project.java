// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;

/**
 * The open project; what is registered under it with Disposer ends when it is disposed.
 */
public class Project implements Disposable {
    @Override
    public void dispose() {
    }
}
