// Stand-in for the IntelliJ Platform (not the real API): only what the plugin and the stand-in host call.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A dialog with a centre panel, an error line and OK/Cancel. Nothing needs a screen before
 * showAndGet, so a dialog can be built and validated headless.
 */
public abstract class DialogWrapper {
    private final Component parent;
    private final boolean modal;
    private final JLabel errorLine = new JLabel(" ");
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Cancel");
    private String title = "";
    private boolean resizable = true;
    private JComponent centerPanel;

    protected DialogWrapper(Component parent, boolean modal) {
        this.parent = parent;
        this.modal = modal;
        errorLine.setForeground(Color.RED);
    }

    protected abstract JComponent createCenterPanel();

    protected void init() {
        centerPanel = createCenterPanel();
    }

    public JComponent getPreferredFocusedComponent() {
        return null;
    }

    protected ValidationInfo doValidate() {
        return null;
    }

    protected List<ValidationInfo> doValidateAll() {
        ValidationInfo info = doValidate();
        return info == null ? List.of() : List.of(info);
    }

    /** Validates now and shows the first message on the error line. */
    protected void initValidation() {
        // Validates once per call and shows only the first message; the platform's initValidation
        // instead keeps re-running doValidateAll while the dialog is open.
        List<ValidationInfo> errors = doValidateAll();
        errorLine.setText(errors.isEmpty() ? " " : errors.get(0).message);
        Window dialog = SwingUtilities.getWindowAncestor(errorLine);
        if (dialog != null) {
            dialog.pack();
        }
    }

    public void setOKActionEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    public boolean isOKActionEnabled() {
        return okButton.isEnabled();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOKButtonText(String text) {
        okButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /** Shows the dialog; true when it was closed with OK. */
    public boolean showAndGet() {
        JDialog dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title);
        dialog.setModal(modal);
        boolean[] ok = { false };
        okButton.addActionListener(e -> {
            if (doValidateAll().isEmpty()) {
                ok[0] = true;
                dialog.dispose();
            } else {
                initValidation();
            }
        });
        cancelButton.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(errorLine, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        dialog.add(centerPanel, BorderLayout.CENTER);
        dialog.add(south, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                JComponent focused = getPreferredFocusedComponent();
                if (focused != null) {
                    focused.requestFocusInWindow();
                }
            }
        });
        dialog.setResizable(resizable);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return ok[0];
    }
}
