/*
 * Drives the plugin through Host, which types chars one at a time into a Swing text area the way
 * an editor would, and checks the resulting text and completion popup. Before each test,
 * PluginLoader starts on a fresh temp config folder and remapping is enabled, with ';' mapped to '
 * => ' and '.' mapped to '->' for the ts extension. The same state object stays live for the whole
 * test, so later field changes affect typing with no apply step.
 */
package de.melvazo.plugin.inputremapper.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvazo.plugin.inputremapper.model.KeyMapping;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettings;
import de.melvazo.plugin.inputremapper.settings.InputRemapperStateService;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.PluginLoader;

/**
 * Typing through the stand-in host, as its editor window does.
 */
class TypingTest {
    @TempDir
    Path config;

    PluginLoader plugin;

    InputRemapperSettings settings;

    @BeforeEach
    void loadPlugin() throws Exception {
        plugin = new PluginLoader(config);
        settings = InputRemapperStateService.getInstance().getState();
        settings.enabled = true;
        settings.fileTypeMappings.put("ts", List.of(new KeyMapping(";", " => "), new KeyMapping(".", "->")));
    }

    private static Host typed(Host host, String text) {
        // Sends each UTF-16 unit of text to Host.type in order, so only chars that fit in one unit
        // arrive whole.
        text.chars().forEach(c -> host.type((char) c));
        return host;
    }

    @Test
    void mappedCharIsReplacedInTheEditor() throws Exception {
        Host host = typed(new Host(plugin, "notes.ts", ""), "a;b");
        assertEquals("a => b", host.textArea.getText());
        // The same keys in a .txt file find no mapping for that extension, so ';' is typed as it
        // is.
        assertEquals("a;b", typed(new Host(plugin, "notes.txt", ""), "a;b").textArea.getText());
        settings.enabled = false;
        // The flag is read on every keystroke: the existing host keeps its ts file, but the new
        // ';' is no longer replaced.
        assertEquals("a => b;", typed(host, ";").textArea.getText());
    }

    @Test
    void remappedDotOpensNoPopup() throws Exception {
        Host host = typed(new Host(plugin, "x.ts", ""), "a.");
        assertEquals("a->", host.textArea.getText());
        // After a remapped '.', no popup is open, while in the txt file the '.' leaves one open.
        assertNull(host.getPopup());
        assertNotNull(typed(new Host(plugin, "x.txt", ""), "a.").getPopup());
    }

    @Test
    void charFiltersHidePopupOnlyForMappedChar() throws Exception {
        Host host = new Host(plugin, "notes.ts", "alpha ");
        // Offset 6 is the end of "alpha ", so the popup starts with an empty prefix.
        host.textArea.setCaretPosition(6);
        host.openPopup();
        // An unmapped char is left to the host: a letter adds to the prefix, ',' completes.
        typed(host, "a,");
        // The expected text shows that completing replaced the prefix "a" with the word "alpha"
        // before the ',' was added.
        assertEquals("alpha alpha,", host.textArea.getText());
        host.openPopup();
        typed(host, ";");
        // ';' is mapped, so the popup is hidden rather than completed, and ' => ' lands after the
        // comma.
        assertNull(host.getPopup());
        assertEquals("alpha alpha, => ", host.textArea.getText());
    }

    @Test
    void mappedCharTypedIntoPopupListLandsInEditor() throws Exception {
        Host host = new Host(plugin, "notes.ts", "");
        host.openPopup();
        // The event goes straight to the popup list's own listeners, as when the list holds focus
        // instead of the editor.
        JComponent list = host.getPopup().getComponent();
        KeyEvent event = new KeyEvent(list, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ';');
        for (KeyListener listener : list.getKeyListeners()) {
            listener.keyTyped(event);
        }
        // Lets the Swing thread drain its queue, so work the listener posted for later has run
        // before the checks.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(event.isConsumed());
        assertNull(host.getPopup());
        assertEquals(" => ", host.textArea.getText());
    }
}
