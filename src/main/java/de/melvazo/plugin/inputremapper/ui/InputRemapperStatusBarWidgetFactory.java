/*
 * Factory the platform uses to build the input-remapper status-bar widget; it creates a new widget
 * for the given project on each call and is offered on every project and status bar.
 */
package de.melvazo.plugin.inputremapper.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidgetFactory;

import de.melvazo.plugin.inputremapper.util.InputRemapperBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class InputRemapperStatusBarWidgetFactory implements StatusBarWidgetFactory {
    @NotNull
    @Override
    public String getId() {
        // Must match the widget's ID so the factory and the widget it creates refer to the same
        // status-bar entry.
        return InputRemapperStatusBarWidget.ID;
    }

    @Nls
    @NotNull
    @Override
    public String getDisplayName() {
        return InputRemapperBundle.message("settings.display.name");
    }

    @Override
    public boolean isAvailable(@NotNull Project project) {
        return true;
    }

    @NotNull
    @Override
    public StatusBarWidget createWidget(@NotNull Project project) {
        return new InputRemapperStatusBarWidget(project);
    }

    @Override
    public void disposeWidget(@NotNull StatusBarWidget widget) {
    }

    @Override
    public boolean canBeEnabledOn(@NotNull StatusBar statusBar) {
        return true;
    }
}
