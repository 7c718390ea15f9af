// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.util.messages;

/**
 * A named channel on the message bus for one listener interface.
 */
public final class Topic<L> {
    private final String name;
    private final Class<L> listenerClass;

    private Topic(String name, Class<L> listenerClass) {
        this.name = name;
        this.listenerClass = listenerClass;
    }

    public static <L> Topic<L> create(String name, Class<L> listenerClass) {
        return new Topic<>(name, listenerClass);
    }

    public Class<L> getListenerClass() {
        return listenerClass;
    }

    @Override
    public String toString() {
        return name;
    }
}
