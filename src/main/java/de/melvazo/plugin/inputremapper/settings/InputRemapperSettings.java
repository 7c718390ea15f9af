/*
 * Plain settings bean holding the on/off switch, the status-bar label options and lists of key
 * mappings grouped under string keys.
 */
package de.melvazo.plugin.inputremapper.settings;

import de.melvazo.plugin.inputremapper.model.KeyMapping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputRemapperSettings {
    public boolean enabled = false;
    public boolean showInStatusTray = true;
    public String statusTrayText = "IR";
    public Map<String, List<KeyMapping>> fileTypeMappings = new HashMap<>();
}
