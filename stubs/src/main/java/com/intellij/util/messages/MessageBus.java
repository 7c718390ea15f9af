// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each call on a topic's publisher to every handler subscribed to that topic.
 */
public class MessageBus {
    private final Map<Topic<?>, List<Object>> handlers = new ConcurrentHashMap<>();

    private List<Object> handlers(Topic<?> topic) {
        return handlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>());
    }

    public <L> L syncPublisher(Topic<L> topic) {
        Class<L> type = topic.getListenerClass();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            for (Object handler : handlers(topic)) {
                try {
                    method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            return null;
        }));
    }

    /** Subscriptions made through the connection last until the parent is disposed. */
    public Connection connect(Disposable parent) {
        return new Connection(parent);
    }

    public final class Connection {
        private final Disposable parent;

        private Connection(Disposable parent) {
            this.parent = parent;
        }

        public <L> void subscribe(Topic<L> topic, L handler) {
            handlers(topic).add(handler);
            Disposer.register(parent, () -> handlers(topic).remove(handler));
        }
    }
}
