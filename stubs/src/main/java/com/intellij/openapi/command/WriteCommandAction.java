// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

public final class WriteCommandAction {
    /** Runs a change to the project's documents as a command, inside a write action. */
    public static void runWriteCommandAction(Project project, Runnable command) {
        // The project is ignored and no undoable command is recorded, unlike the platform.
        ApplicationManager.getApplication().runWriteAction(command);
    }
}
