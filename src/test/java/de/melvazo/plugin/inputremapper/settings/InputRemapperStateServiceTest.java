/*
 * Checks that settings written by saveStates come back when a second PluginLoader starts on the
 * same config folder. That loader creates a new service, which loads the stored XML.
 */
package de.melvazo.plugin.inputremapper.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.application.ApplicationManager;

import de.melvazo.plugin.inputremapper.model.KeyMapping;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.PluginLoader;

class InputRemapperStateServiceTest {
    @Test
    void settingsSurviveARestart(@TempDir Path config) throws Exception {
        new PluginLoader(config);
        InputRemapperSettings saved = InputRemapperStateService.getInstance().getState();
        saved.enabled = true;
        saved.statusTrayText = "RM";
        // A mutable ArrayList is stored; the later comparison with List.of still holds because
        // lists compare by their elements.
        saved.fileTypeMappings.put("ts", new ArrayList<>(List.of(new KeyMapping(";", " => "), new KeyMapping(".", "->"))));
        ApplicationManager.getApplication().saveStates();

        new PluginLoader(config);
        InputRemapperSettings loaded = InputRemapperStateService.getInstance().getState();
        // A different object proves the values were read from the file and not kept from the first
        // load.
        assertNotSame(saved, loaded);
        assertTrue(loaded.enabled);
        assertEquals("RM", loaded.statusTrayText);
        // KeyMapping compares input and output, so the loaded copies equal freshly built ones.
        assertEquals(Map.of("ts", List.of(new KeyMapping(";", " => "), new KeyMapping(".", "->"))), loaded.fileTypeMappings);
    }
}
