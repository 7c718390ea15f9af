// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ties disposables to a parent, so disposing the parent disposes them too.
 */
public final class Disposer {
    private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();

    public static synchronized void register(Disposable parent, Disposable child) {
        children.computeIfAbsent(parent, p -> new CopyOnWriteArrayList<>()).add(child);
    }

    /** Disposes what was registered under the disposable, then the disposable itself. */
    public static void dispose(Disposable disposable) {
        List<Disposable> registered;
        synchronized (Disposer.class) {
            registered = children.remove(disposable);
        }
        if (registered != null) {
            // Disposes children in registration order; the platform disposes them in reverse.
            registered.forEach(Disposer::dispose);
        }
        disposable.dispose();
    }
}
