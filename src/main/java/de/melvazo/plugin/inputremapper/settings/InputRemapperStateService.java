/*
 * Application-level service that persists one settings bean to InputRemapper.xml through the
 * platform's state mechanism. getState hands out the live instance, so code that changes its
 * fields changes the stored state directly.
 */
package de.melvazo.plugin.inputremapper.settings;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
    name = "de.melvazo.plugin.inputremapper.settings.InputRemapperStateService",
    storages = @Storage("InputRemapper.xml")
)
public class InputRemapperStateService implements PersistentStateComponent<InputRemapperSettings> {
    private InputRemapperSettings mySettings = new InputRemapperSettings();

    public static InputRemapperStateService getInstance() {
        return ApplicationManager.getApplication().getService(InputRemapperStateService.class);
    }

    @Nullable
    @Override
    public InputRemapperSettings getState() {
        return mySettings;
    }

    @Override
    public void loadState(@NotNull InputRemapperSettings state) {
        // Loaded values are copied into the existing bean instead of replacing it, so references
        // obtained earlier from getState stay current.
        XmlSerializerUtil.copyBean(state, mySettings);
    }
}
