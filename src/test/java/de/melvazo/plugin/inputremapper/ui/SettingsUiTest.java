/*
 * Exercises the UI parts the plugin registers through PluginLoader: the ToolsMenu toggle action,
 * the status-bar widget, the settings Configurable, and the new-file-type and mapping dialogs. A
 * subscriber on InputRemapperSettingsListener.TOPIC counts each settingsChanged notification in
 * published, so tests can check that an action or apply announces its change exactly once. Tests
 * change fields on the service's state object directly and then call publishSettingsChanged, so
 * that listeners such as the widget refresh as they would after the plugin's own changes.
 */
package de.melvazo.plugin.inputremapper.ui;

import static de.melvazo.plugin.inputremapper.util.InputRemapperBundle.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.wm.CustomStatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidgetFactory;

import de.melvazo.plugin.inputremapper.model.KeyMapping;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettings;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettingsListener;
import de.melvazo.plugin.inputremapper.settings.InputRemapperStateService;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.PluginLoader;

/**
 * The settings page, its dialogs, the Tools action and the status-bar widget, as the host joins them.
 */
class SettingsUiTest {
    @TempDir
    Path config;

    PluginLoader plugin;

    InputRemapperSettings settings;

    /**
     * JUnit builds a new test instance for each method, so the count starts at 0 in every test.
     */
    int published;

    @BeforeEach
    void loadPlugin() throws Exception {
        plugin = new PluginLoader(config);
        settings = InputRemapperStateService.getInstance().getState();
        // The connection gets the opened project as its Disposable parent.
        ApplicationManager.getApplication().getMessageBus().connect(plugin.openProject())
                .subscribe(InputRemapperSettingsListener.TOPIC, () -> published++);
    }

    private static void publishSettingsChanged() {
        // Tests check the widget right after this call, so they rely on subscribers running before
        // it returns.
        ApplicationManager.getApplication().getMessageBus().syncPublisher(InputRemapperSettingsListener.TOPIC).settingsChanged();
    }

    @Test
    void toolsActionTogglesAndNamesTheNextStep() {
        // Takes the first action in the ToolsMenu group together with its Presentation. Calling
        // update after each click refreshes the text, which names what the next click will do.
        Map.Entry<AnAction, Presentation> toggle = plugin.actionGroups.get("ToolsMenu").entrySet().iterator().next();
        AnActionEvent event = new AnActionEvent(toggle.getValue());
        toggle.getKey().actionPerformed(event);
        toggle.getKey().update(event);
        assertTrue(settings.enabled);
        // One click gives exactly one notification.
        assertEquals(1, published);
        assertEquals(message("action.disable"), toggle.getValue().getText());
        toggle.getKey().actionPerformed(event);
        toggle.getKey().update(event);
        assertFalse(settings.enabled);
        assertEquals(message("action.enable"), toggle.getValue().getText());
    }

    @Test
    void widgetFollowsSettingsAndTogglesOnClick() throws Exception {
        StatusBarWidgetFactory factory = plugin.widgetFactories.get(0);
        CustomStatusBarWidget widget = (CustomStatusBarWidget) factory.createWidget(plugin.openProject());
        List<String> updated = new ArrayList<>();
        // The updater records each widget id it is asked to refresh; below, the factory's id is
        // expected exactly once.
        widget.install(updated::add);
        JComponent label = widget.getComponent();
        settings.enabled = true;
        settings.statusTrayText = "RM";
        publishSettingsChanged();
        assertEquals("RM", ((JLabel) label).getText());
        assertEquals(message("status.tray.on"), label.getToolTipText());
        // Enabled shows in green with the "on" tooltip; the click below expects red and the "off"
        // tooltip.
        assertEquals(new Color(73, 156, 62).getRGB(), label.getForeground().getRGB());
        assertEquals(List.of(factory.getId()), updated);

        // Sends one single click to every mouse listener on the label, which should switch
        // remapping off.
        for (MouseListener listener : label.getMouseListeners()) {
            listener.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        }
        assertFalse(settings.enabled);
        assertEquals(message("status.tray.off"), label.getToolTipText());
        assertEquals(Color.RED.getRGB(), label.getForeground().getRGB());

        settings.showInStatusTray = false;
        publishSettingsChanged();
        // With showInStatusTray false, the label stays installed but is hidden.
        assertFalse(label.isVisible());
    }

    @Test
    void configurableResetsDetectsChangesAndApplies() {
        settings.enabled = true;
        // A blank tray text: after apply, the expected value "IR" shows that blank text is
        // replaced.
        settings.statusTrayText = " ";
        settings.fileTypeMappings.put("ts", new ArrayList<>(List.of(new KeyMapping(";", " => "))));
        Configurable configurable = plugin.configurables.get(0);
        configurable.createComponent();
        // reset copies the settings into the page, so nothing counts as modified yet.
        configurable.reset();
        assertFalse(configurable.isModified());

        // Changing the stored list after reset makes it differ from the page's own copy, so
        // isModified is true, and apply writes that copy back, restoring ' => '.
        settings.fileTypeMappings.get("ts").set(0, new KeyMapping(";", "->"));
        assertTrue(configurable.isModified());
        configurable.apply();
        assertEquals(Map.of("ts", List.of(new KeyMapping(";", " => "))), settings.fileTypeMappings);
        assertTrue(settings.enabled);
        assertEquals("IR", settings.statusTrayText);
        // Apply publishes once, and afterwards the page matches the settings again.
        assertEquals(1, published);
        assertFalse(configurable.isModified());
    }

    @Test
    void newFileTypeDialogRefusesEmptyAndExistingExtensions() {
        InputRemapperSettingsPanel panel = new InputRemapperSettingsPanel();
        panel.workingMappings.put("txt", new ArrayList<>());
        JTextField extension = new JTextField();
        NewFileTypeDialog dialog = new NewFileTypeDialog(panel, null, true, extension, new ComboBox<>());
        assertFalse(dialog.isOKActionEnabled());
        extension.setText(" ..TXT ");
        // The input is trimmed, leading dots are dropped and case is ignored, so " ..TXT "
        // collides with "txt"; the error names "TXT".
        assertFalse(dialog.isOKActionEnabled());
        assertEquals(message("dialog.extension.error.exists", "TXT"), dialog.doValidate().message);
        extension.setText(" . ");
        // " . " leaves nothing after trimming and dots, so it is refused.
        assertFalse(dialog.isOKActionEnabled());
        extension.setText(".TS");
        assertTrue(dialog.isOKActionEnabled());
    }

    @Test
    void mappingDialogRefusesBadInputAndEmptyOutput() {
        InputRemapperSettingsPanel panel = new InputRemapperSettingsPanel();
        KeyMapping semicolon = new KeyMapping(";", " => ");
        panel.workingMappings.put("ts", new ArrayList<>(List.of(semicolon, new KeyMapping(",", ", "))));
        JTextField input = new JTextField();
        JTextField output = new JTextField();
        boolean[] focused = { true };
        // With a null mapping, every input already in "ts" is refused; the boolean arrays are
        // passed as the test gives them.
        MappingDialog dialog = new MappingDialog(panel, null, true, null, input, output, focused, focused, new boolean[1], new boolean[1], "ts");
        assertFalse(dialog.isOKActionEnabled());
        output.setText("x");
        input.setText(";");
        // ';' is already mapped for ts, so OK stays off, with the "mapped" error.
        assertFalse(dialog.isOKActionEnabled());
        assertEquals(message("dialog.mapping.error.mapped"), dialog.doValidateAll().get(0).message);
        input.setText("");
        assertFalse(dialog.isOKActionEnabled());
        input.setText("ab");
        // Input must be exactly one char, so both "" and "ab" are refused.
        assertFalse(dialog.isOKActionEnabled());
        input.setText("!");
        assertTrue(dialog.isOKActionEnabled());
        output.setText("");
        assertFalse(dialog.isOKActionEnabled());
        assertEquals(message("dialog.mapping.error.empty"), dialog.doValidateAll().get(0).message);

        MappingDialog edit = new MappingDialog(panel, null, true, semicolon, new JTextField(";"), new JTextField(" => "), focused, focused, new boolean[1], new boolean[1], "ts");
        // Both fields are filled at construction, so validation runs once by hand before OK is
        // checked.
        edit.runValidation();
        assertTrue(edit.isOKActionEnabled());
        // When editing the ';' mapping, its own input is allowed, but ',' collides with the other
        // mapping; OK updates from the field change with no explicit call.
        edit.inputField.setText(",");
        assertFalse(edit.isOKActionEnabled());
    }
}
