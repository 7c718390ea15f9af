// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open project; what is tied to it ends when it is disposed.
 */
public class Project implements Disposable {
    private final List<Runnable> onDispose = new CopyOnWriteArrayList<>();

    public void whenDisposed(Runnable action) {
        onDispose.add(action);
    }

    @Override
    public void dispose() {
        onDispose.forEach(Runnable::run);
        onDispose.clear();
    }
}
