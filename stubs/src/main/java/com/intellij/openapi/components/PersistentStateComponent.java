// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.components;

/**
 * A service whose state the application loads from and saves to the file of its @State.
 */
public interface PersistentStateComponent<T> {
    T getState();

    void loadState(T state);
}
