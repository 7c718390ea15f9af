// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.application;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.util.messages.MessageBus;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;

import org.tinylog.Logger;

/**
 * The running IDE: the plugin's services, the message bus and the Swing event thread. The state of a
 * PersistentStateComponent lives in {@code <config>/options/<its @Storage file>}.
 */
public class Application {
    private final Set<String> serviceClasses;
    private final Path optionsDir;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final MessageBus messageBus = new MessageBus();
    private final ThreadLocal<Boolean> writeAccess = ThreadLocal.withInitial(() -> false);

    public Application(Set<String> serviceClasses, Path configDir) {
        this.serviceClasses = serviceClasses;
        this.optionsDir = configDir.resolve("options");
    }

    /** The one instance of a service that plugin.xml names, created on first use; null for others. */
    public <T> T getService(Class<T> type) {
        if (!serviceClasses.contains(type.getName())) {
            return null;
        }
        return type.cast(services.computeIfAbsent(type, this::createService));
    }

    public MessageBus getMessageBus() {
        return messageBus;
    }

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /** Runs the action with write access to documents on this thread. */
    public void runWriteAction(Runnable action) {
        boolean outer = writeAccess.get();
        writeAccess.set(true);
        try {
            action.run();
        } finally {
            writeAccess.set(outer);
        }
    }

    /** Documents change only inside a write action; elsewhere the change is refused. */
    public void assertWriteAccessAllowed() {
        if (!writeAccess.get()) {
            throw new IllegalStateException("A document may be changed only inside a write action");
        }
    }

    /** Writes the state of each PersistentStateComponent created so far to its storage file. */
    public void saveStates() {
        for (Object service : services.values()) {
            Object state = service instanceof PersistentStateComponent ? ((PersistentStateComponent<?>) service).getState() : null;
            if (state != null) {
                Path file = storageFile(service);
                try {
                    Files.createDirectories(optionsDir);
                    // The file holds XStream's XML of the state, unlike the platform's own
                    // component XML, so the two formats don't carry over.
                    Files.writeString(file, xstream(service).toXML(state));
                    Logger.info("Saved {}", file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Object createService(Class<?> type) {
        try {
            Object service = type.getDeclaredConstructor().newInstance();
            if (service instanceof PersistentStateComponent) {
                Path file = storageFile(service);
                if (Files.exists(file)) {
                    ((PersistentStateComponent<Object>) service).loadState(xstream(service).fromXML(file.toFile()));
                }
            }
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create service " + type.getName(), e);
        }
    }

    private Path storageFile(Object service) {
        return optionsDir.resolve(service.getClass().getAnnotation(State.class).storages()[0].value());
    }

    /** The state files are the user's own, written by this class, so any type may be read back. */
    private static XStream xstream(Object service) {
        XStream xstream = new XStream();
        xstream.addPermission(AnyTypePermission.ANY);
        xstream.setClassLoader(service.getClass().getClassLoader());
        return xstream;
    }
}
