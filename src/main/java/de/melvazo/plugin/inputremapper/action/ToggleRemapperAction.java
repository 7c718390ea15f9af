/*
 * Flips the enabled flag in the shared settings state, logs the new value and publishes a
 * settings-changed event on the application message bus; update keeps the menu text in step,
 * showing the disable label while the remapper is on and the enable label while it is off.
 */
package de.melvazo.plugin.inputremapper.action;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;

import de.melvazo.plugin.inputremapper.settings.InputRemapperSettings;
import de.melvazo.plugin.inputremapper.settings.InputRemapperSettingsListener;
import de.melvazo.plugin.inputremapper.settings.InputRemapperStateService;
import de.melvazo.plugin.inputremapper.util.InputRemapperBundle;

import org.jetbrains.annotations.NotNull;
import org.tinylog.Logger;

public class ToggleRemapperAction extends AnAction {

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        InputRemapperSettings state = InputRemapperStateService.getInstance().getState();
        if (state != null) {
            state.enabled = !state.enabled;
            Logger.info("Input Remapper was {}", (state.enabled ? "enabled" : "disabled"));
            // syncPublisher delivers the event synchronously, so listeners already see the flipped
            // flag when they are called.
            ApplicationManager.getApplication().getMessageBus().syncPublisher(InputRemapperSettingsListener.TOPIC).settingsChanged();
        }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        InputRemapperSettings state = InputRemapperStateService.getInstance().getState();
        // If the service has no state, the presentation text is left unchanged.
        if (state != null) {
            e.getPresentation().setText(state.enabled ? InputRemapperBundle.message("action.disable") : InputRemapperBundle.message("action.enable"));
        }
    }
}
