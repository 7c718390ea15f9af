/*
 * Calls getReplacement directly after PluginLoader sets up a fresh application, and checks how the
 * enabled flag, the file's extension and the order of mappings choose a replacement text or null.
 */
package de.melvazo.plugin.inputremapper.logic;

import static de.melvazo.plugin.inputremapper.logic.InputRemapperLogic.getReplacement;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.melvazo.plugin.inputremapper.model.KeyMapping;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettings;
import de.melvazo.plugin.inputremapper.settings.InputRemapperStateService;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.PluginLoader;

class InputRemapperLogicTest {
    @TempDir
    Path config;

    InputRemapperSettings settings;

    @BeforeEach
    void loadPlugin() throws Exception {
        // The loader is kept only for the application it sets up, which getInstance then reads.
        new PluginLoader(config);
        settings = InputRemapperStateService.getInstance().getState();
        settings.enabled = true;
    }

    @Test
    void disabledRemapsNothing() {
        settings.fileTypeMappings.put("ts", List.of(new KeyMapping(";", " => ")));
        settings.enabled = false;
        assertNull(getReplacement(';', "x.ts"));
    }

    @Test
    void extensionKeysMatchIgnoringCaseAndDot() {
        settings.fileTypeMappings.put("ts", List.of(new KeyMapping(";", "a")));
        settings.fileTypeMappings.put(".PHP", List.of(new KeyMapping(";", "b")));
        // Keys match ignoring case and a leading dot, so "X.TS" finds "ts" and "index.php" finds
        // ".PHP".
        assertEquals("a", getReplacement(';', "X.TS"));
        assertEquals("b", getReplacement(';', "index.php"));
        assertNull(getReplacement(';', "notes.txt"));
    }

    @Test
    void longestMatchingExtensionWins() {
        settings.fileTypeMappings.put("ts", List.of(new KeyMapping(";", "short")));
        settings.fileTypeMappings.put("d.ts", List.of(new KeyMapping(";", "long")));
        // "x.d.ts" ends with both "ts" and "d.ts", and the longer key wins; "x.ts" matches only
        // "ts".
        assertEquals("long", getReplacement(';', "x.d.ts"));
        assertEquals("short", getReplacement(';', "x.ts"));
    }

    @Test
    void firstMatchingMappingWinsAndInputIsTrimmed() {
        settings.fileTypeMappings.put("ts", List.of(new KeyMapping(",", "comma"), new KeyMapping(" ;", "first"), new KeyMapping(";", "second")));
        // ',' does not match; " ;" trims to ';' and comes before the plain ';', so "first" wins.
        // '.' has no entry here, so the result is null.
        assertEquals("first", getReplacement(';', "x.ts"));
        assertNull(getReplacement('.', "x.ts"));
    }
}
