/*
 * Modal dialog that asks for a new file extension and, optionally, an existing extension whose
 * mappings should be copied. Each edit of the extension field re-runs validation through its
 * document listener. Validation normalizes the text the same way the settings panel does after OK
 * (trim, lower-case, strip leading dots), checks it against the panel's working map and toggles
 * the OK button. The panel reads both widgets itself once the dialog closes.
 */
package de.melvazo.plugin.inputremapper.ui;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.util.ui.JBUI;

import de.melvazo.plugin.inputremapper.util.InputRemapperBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

class NewFileTypeDialog extends DialogWrapper {

    final JTextField extensionField;

    final ComboBox sourceComboBox;

    final InputRemapperSettingsPanel panel;

    NewFileTypeDialog(final InputRemapperSettingsPanel panel, Component parent, boolean modal, final JTextField extensionField, final ComboBox sourceComboBox) {
        super(parent, modal);
        this.extensionField = extensionField;
        this.sourceComboBox = sourceComboBox;
        this.panel = panel;
        setTitle(InputRemapperBundle.message("dialog.extension.create.title"));
        setOKButtonText(InputRemapperBundle.message("dialog.extension.ok"));
        init();
        // OK starts disabled, so an empty extension cannot be confirmed before the first
        // validation runs.
        setOKActionEnabled(false);
    }

    /**
     * Lets the field listener trigger validation.
     */
    void runValidation() {
        initValidation();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.insets = JBUI.insets(5);
        panel.add(new JLabel(InputRemapperBundle.message("dialog.extension.label")), gbc);
        gbc.gridy++;
        panel.add(extensionField, gbc);
        // Attached while init() builds the panel, so every edit of the field triggers
        // runValidation.
        extensionField.getDocument().addDocumentListener(new ExtensionFieldListener(this));
        gbc.gridy++;
        panel.add(new JLabel(InputRemapperBundle.message("dialog.extension.copy.label")), gbc);
        gbc.gridy++;
        panel.add(sourceComboBox, gbc);
        return panel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return extensionField;
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        // Example: "  .Txt" becomes "txt", while ".." becomes empty and is rejected.
        String newExtension = extensionField.getText().trim().toLowerCase();
        while (newExtension.startsWith(".")) {
            newExtension = newExtension.substring(1);
        }
        if (newExtension.isEmpty()) {
            setOKActionEnabled(false);
            return new ValidationInfo(InputRemapperBundle.message("dialog.extension.error.empty"), extensionField);
        }
        // Compares normalized text against the stored keys, so ".JSON" is refused when "json"
        // exists.
        if (panel.workingMappings.containsKey(newExtension)) {
            setOKActionEnabled(false);
            return new ValidationInfo(InputRemapperBundle.message("dialog.extension.error.exists", newExtension.toUpperCase()), extensionField);
        }
        setOKActionEnabled(true);
        return null;
    }
}
