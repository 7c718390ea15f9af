// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

import javax.swing.text.JTextComponent;

/**
 * A text component opened on a document of a project.
 */
public class Editor {
    private final Project project;
    private final Document document;
    private final JTextComponent component;

    public Editor(Project project, Document document, JTextComponent component) {
        this.project = project;
        this.document = document;
        this.component = component;
    }

    public Project getProject() {
        return project;
    }

    public Document getDocument() {
        return document;
    }

    public JTextComponent getContentComponent() {
        return component;
    }
}
