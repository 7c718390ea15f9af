/*
 * Settings page that moves values between the stored settings bean and an editing panel. The
 * platform calls createComponent to build the panel, reset to fill it from storage, and isModified
 * to compare the two. apply writes the panel values back and then announces the change on the
 * message bus so status-bar widgets redraw; disposeUIResources drops the panel.
 */
package de.melvazo.plugin.inputremapper.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;

import de.melvazo.plugin.inputremapper.model.KeyMapping;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettings;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettingsListener;
import de.melvazo.plugin.inputremapper.settings.InputRemapperStateService;
import de.melvazo.plugin.inputremapper.util.InputRemapperBundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

public class InputRemapperConfigurable implements Configurable {
    /**
     * Set by createComponent and cleared by disposeUIResources; isModified, apply and reset read
     * it without a null check, so they rely on the component having been created.
     */
    private InputRemapperSettingsPanel myPanel;

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return InputRemapperBundle.message("settings.display.name");
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        myPanel = new InputRemapperSettingsPanel();
        return myPanel.getMainPanel();
    }

    @Override
    public boolean isModified() {
        InputRemapperSettings settings = InputRemapperStateService.getInstance().getState();
        // Without stored state there is nothing to compare against, so the page reports no
        // changes.
        if (settings == null) return false;

        if (myPanel.isEnabled() != settings.enabled) return true;
        if (myPanel.isShowInStatusTray() != settings.showInStatusTray) return true;
        if (!myPanel.getStatusTrayText().equals(settings.statusTrayText)) return true;

        Map<String, List<KeyMapping>> currentMappings = myPanel.getMappings();
        // A differing key count already proves a change, and lets the loop below look only for
        // keys missing from storage or lists that differ.
        if (currentMappings.size() != settings.fileTypeMappings.size()) return true;

        for (Map.Entry<String, List<KeyMapping>> entry : currentMappings.entrySet()) {
            List<KeyMapping> saved = settings.fileTypeMappings.get(entry.getKey());
            List<KeyMapping> current = entry.getValue();

            // With equal sizes, a panel key that is not stored means a stored key was removed.
            if (saved == null) return true;
            // List equality compares elements in order, so the same mappings in another order
            // count as a change.
            if (!saved.equals(current)) return true;
        }

        return false;
    }

    @Override
    public void apply() {
        InputRemapperSettings settings = InputRemapperStateService.getInstance().getState();
        if (settings == null) return;

        settings.enabled = myPanel.isEnabled();
        settings.showInStatusTray = myPanel.isShowInStatusTray();
        
        // The text is trimmed, and blank text with the tray shown falls back to "IR"; the stored
        // text is written back to the panel, so isModified sees no difference afterwards.
        String newText = myPanel.getStatusTrayText().trim();
        // For example, a blank entry with the tray hidden is stored as an empty string rather than
        // falling back.
        if (newText.isEmpty() && settings.showInStatusTray) {
            newText = "IR";
        }
        myPanel.setStatusTrayText(newText);
        settings.statusTrayText = newText;

        // The stored map is replaced by a new map holding the panel's keys; the lists themselves
        // are the ones the panel returned.
        Map<String, List<KeyMapping>> newMap = new HashMap<>();
        Map<String, List<KeyMapping>> currentMap = myPanel.getMappings();
        for(Map.Entry<String, List<KeyMapping>> entry : currentMap.entrySet()) {
            newMap.put(entry.getKey(), entry.getValue());
        }
        settings.fileTypeMappings = newMap;

        // Published after all fields are written so subscribers, such as the status-bar widget,
        // read the new values.
        ApplicationManager.getApplication().getMessageBus()
                .syncPublisher(InputRemapperSettingsListener.TOPIC).settingsChanged();
    }

    @Override
    public void reset() {
        InputRemapperSettings settings = InputRemapperStateService.getInstance().getState();
        if (settings == null) return;

        myPanel.setEnabled(settings.enabled);
        myPanel.setShowInStatusTray(settings.showInStatusTray);
        myPanel.setStatusTrayText(settings.statusTrayText);
        myPanel.setMappings(settings.fileTypeMappings);
    }

    @Override
    public void disposeUIResources() {
        myPanel = null;
    }
}
