/*
 * Resolves the replacement text for a typed character in a named file from the current settings.
 * It returns null when the remapper is off, no extension key matches the file name, or no mapping
 * under the chosen key matches the character. Names and keys are compared case-insensitively, a
 * leading dot on a key is ignored, and the longest matching extension wins.
 */
package de.melvazo.plugin.inputremapper.logic;

import de.melvazo.plugin.inputremapper.model.KeyMapping;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettings;
import de.melvazo.plugin.inputremapper.settings.InputRemapperStateService;

import java.util.List;
import java.util.Map;

import org.tinylog.Logger;

public class InputRemapperLogic {

    public static String getReplacement(char input, String fileName) {
        InputRemapperSettings state = InputRemapperStateService.getInstance().getState();
        if (state == null || !state.enabled) return null;

        String fileExtension = null;
        List<KeyMapping> mappings = null;

        String normalizedFileName = fileName.toLowerCase();
        for (Map.Entry<String, List<KeyMapping>> entry : state.fileTypeMappings.entrySet()) {
            String extension = entry.getKey().toLowerCase();
            if (extension.startsWith(".")) {
                extension = extension.substring(1);
            }
            
            // Match if end with .ext or equals ext
            if (normalizedFileName.endsWith("." + extension) || normalizedFileName.equals(extension)) {
                // If multiple match, prefer longer extension
                if (fileExtension == null || extension.length() > fileExtension.length()) {
                    // With keys js and .test.js and the name app.test.js, both keys match and
                    // test.js is kept because it is longer, whatever the map order. Keys that
                    // differ only by case or a leading dot normalise to the same extension, and
                    // the first one seen is kept.
                    fileExtension = extension;
                    mappings = entry.getValue();
                }
            }
        }

        if (mappings == null) return null;

        // Mappings are checked in list order, so the first one whose input matches wins.
        for (KeyMapping mapping : mappings) {
            if (mapping.input != null) {
                String inStr = mapping.input;
                if (inStr.length() == 1 && inStr.charAt(0) == input) {
                    Logger.info("Remapping character '{}' to '{}' for file type {}", input, mapping.output, fileExtension);
                    return mapping.output;
                }
                
                // One more try: check if the input char is the only char after trim
                String trimmed = inStr.trim();
                // An input padded with whitespace, such as " ; ", still maps the character ';'.
                if (trimmed.length() == 1 && trimmed.charAt(0) == input) {
                     Logger.info("Remapping character '{}' (from trimmed '{}') to '{}' for file type {}", input, inStr, mapping.output, fileExtension);
                     return mapping.output;
                }
            }
        }

        return null;
    }
}
