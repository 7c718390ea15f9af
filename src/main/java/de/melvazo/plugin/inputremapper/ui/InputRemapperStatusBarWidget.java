/*
 * Status-bar label that shows the configured text, colored by whether remapping is on, and flips
 * that switch when clicked. A click writes the inverted flag into the stored settings and
 * publishes the settings-changed event. The widget subscribes to the same topic, so that event,
 * like one from the settings page, leads to updateUI, which rereads the stored settings and
 * restyles the label. The status bar reference is held only between install and dispose.
 */
package de.melvazo.plugin.inputremapper.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.CustomStatusBarWidget;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.JBUI;

import de.melvazo.plugin.inputremapper.settings.InputRemapperSettings;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettingsListener;
import de.melvazo.plugin.inputremapper.settings.InputRemapperStateService;
import de.melvazo.plugin.inputremapper.util.InputRemapperBundle;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InputRemapperStatusBarWidget implements CustomStatusBarWidget, InputRemapperSettingsListener {
    public static final String ID = "InputRemapperWidget";

    private final Project project;
    private final JLabel label = new JLabel("");
    /**
     * Null until install and again after dispose; updateUI only asks for a repaint while it is
     * set.
     */
    private StatusBar statusBar;

    public InputRemapperStatusBarWidget(Project project) {
        this.project = project;

        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setBorder(JBUI.Borders.empty(0, 5));
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Runs before install, so this first pass only styles the label without notifying a status
        // bar.
        updateUI();

        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                toggleSettings();
            }
        });

        // Connection is tied to the widget, so the subscription ends when the widget is disposed.
        ApplicationManager.getApplication().getMessageBus().connect(this)
                .subscribe(InputRemapperSettingsListener.TOPIC, this);
    }

    private void toggleSettings() {
        InputRemapperSettings settings = InputRemapperStateService.getInstance().getState();
        if (settings != null) {
            // Changes the stored flag directly, bypassing the settings page; the event below
            // refreshes this widget and any other subscriber.
            settings.enabled = !settings.enabled;
            ApplicationManager.getApplication().getMessageBus()
                    .syncPublisher(InputRemapperSettingsListener.TOPIC).settingsChanged();
        }
    }

    private void updateUI() {
        InputRemapperSettings settings = InputRemapperStateService.getInstance().getState();
        // Missing settings are treated as disabled and hidden, with "IR" as the text.
        boolean enabled = settings != null && settings.enabled;
        boolean showInStatusTray = settings != null && settings.showInStatusTray;
        // A null stored text also falls back to "IR"; an empty stored text is shown as is.
        String text = settings != null && settings.statusTrayText != null ? settings.statusTrayText : "IR";

        label.setVisible(showInStatusTray);
        label.setText(text);
        
        // Green when enabled, red when disabled
        JBColor onColor = new JBColor(new Color(73, 156, 62), new Color(98, 181, 67));
        // Each JBColor pairs a light-theme color with a dark-theme one.
        JBColor offColor = new JBColor(new Color(255, 0, 0), new Color(255, 100, 100));
        
        label.setForeground(enabled ? onColor : offColor);
        label.setToolTipText(enabled ? InputRemapperBundle.message("status.tray.on") : InputRemapperBundle.message("status.tray.off"));
        
        if (statusBar != null) {
            statusBar.updateWidget(ID());
        }
    }

    @Override
    public void settingsChanged() {
        updateUI();
    }

    @Override
    public JComponent getComponent() {
        return label;
    }

    @NotNull
    @Override
    public String ID() {
        return ID;
    }

    @Nullable
    @Override
    public StatusBarWidget.WidgetPresentation getPresentation() {
        // No presentation is given because the label returned by getComponent is the whole
        // display.
        return null;
    }

    @Override
    public void install(@NotNull StatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void dispose() {
        this.statusBar = null;
    }
}
