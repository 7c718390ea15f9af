/*
 * Modal dialog for adding or editing one key mapping of a single extension. The settings panel
 * supplies the two text fields and four one-element flag arrays. This dialog lays the fields out,
 * attaches the single-character key filter, the focus trackers and one shared document listener,
 * and validates on each edit. Validation requires a one-character input not already used by
 * another mapping of the same extension, plus a non-empty output, and enables OK only when both
 * hold. Error messages appear only for fields marked touched, and the panel reads the fields back
 * after OK.
 */
package de.melvazo.plugin.inputremapper.ui;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ui.JBUI;

import de.melvazo.plugin.inputremapper.model.KeyMapping;
import de.melvazo.plugin.inputremapper.util.InputRemapperBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class MappingDialog extends DialogWrapper {

    final KeyMapping mappingToEdit;

    final JTextField inputField;

    final JTextField outputField;

    /**
     * One-element arrays, so this dialog, the focus trackers and the field listener share a single
     * mutable value.
     */
    final boolean[] inputFocused;

    final boolean[] outputFocused;

    final boolean[] inputTouched;

    final boolean[] outputTouched;

    /**
     * The extension whose list is searched for duplicate inputs.
     */
    final String selectedFileType;

    final InputRemapperSettingsPanel panel;

    MappingDialog(final InputRemapperSettingsPanel panel, Component parent, boolean modal, final KeyMapping mapping, final JTextField inputField, final JTextField outputField, final boolean[] inputFocused, final boolean[] outputFocused, final boolean[] inputTouched, final boolean[] outputTouched, final String selectedFileType) {
        super(parent, modal);
        this.panel = panel;
        this.mappingToEdit = mapping;
        this.inputField = inputField;
        this.outputField = outputField;
        this.inputFocused = inputFocused;
        this.outputFocused = outputFocused;
        this.inputTouched = inputTouched;
        this.outputTouched = outputTouched;
        this.selectedFileType = selectedFileType;
        setTitle(mappingToEdit == null ? InputRemapperBundle.message("dialog.mapping.add.title") : InputRemapperBundle.message("dialog.mapping.edit.title"));
        setOKButtonText(InputRemapperBundle.message("dialog.extension.ok"));
        setCancelButtonText(InputRemapperBundle.message("dialog.mapping.cancel"));
        init();
        // When adding, both fields start empty, so OK stays disabled until validation first
        // passes; when editing, the existing values leave it enabled.
        if (mappingToEdit == null) {
            setOKActionEnabled(false);
        }
    }

    /**
     * Lets the field listeners trigger validation.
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
        gbc.insets = JBUI.insets(5);
        panel.add(new JLabel(InputRemapperBundle.message("dialog.mapping.input.label")), gbc);
        gbc.gridy++;
        panel.add(inputField, gbc);
        gbc.gridy++;
        panel.add(new JLabel(InputRemapperBundle.message("dialog.mapping.output.label")), gbc);
        gbc.gridy++;
        panel.add(outputField, gbc);
        // Blocks typing past one character; pasted text is still caught by validation below.
        inputField.addKeyListener(new SingleCharKeyFilter(this, inputField));
        inputField.addFocusListener(new InputFocusTracker(this, inputFocused));
        outputField.addFocusListener(new OutputFocusTracker(this, outputFocused));
        // The same listener instance watches both documents; it picks which flags to set from the
        // focus flags, not from which document fired.
        DocumentAdapter listener = new MappingFieldListener(this, inputFocused, inputTouched, outputFocused, outputTouched);
        inputField.getDocument().addDocumentListener(listener);
        outputField.getDocument().addDocumentListener(listener);
        return panel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return inputField;
    }

    @NotNull
    @Override
    protected List<ValidationInfo> doValidateAll() {
        List<ValidationInfo> results = new ArrayList<>();
        String input = inputField.getText();
        String output = outputField.getText();
        // Validate input
        boolean inputValid = true;
        ValidationInfo inputError = null;
        if (input.isEmpty()) {
            inputValid = false;
            // Messages appear only once the field is touched, so a fresh add dialog opens without
            // error text.
            if (inputTouched[0]) {
                inputError = new ValidationInfo(InputRemapperBundle.message("dialog.mapping.error.empty"), inputField);
            }
        } else if (input.length() != 1) {
            inputValid = false;
            if (inputTouched[0]) {
                inputError = new ValidationInfo(InputRemapperBundle.message("dialog.mapping.error.empty"), inputField);
            }
        } else {
            List<KeyMapping> currentMappings = panel.workingMappings.get(selectedFileType);
            // A missing list for the extension skips the duplicate check.
            if (currentMappings != null) {
                for (KeyMapping m : currentMappings) {
                    // Skips the edited mapping by identity, so saving an edit with its own
                    // unchanged input is not a duplicate; when adding, mappingToEdit is null and
                    // every entry is compared.
                    if (m == mappingToEdit) {
                        continue;
                    }
                    if (input.equals(m.input)) {
                        inputValid = false;
                        if (inputTouched[0]) {
                            inputError = new ValidationInfo(InputRemapperBundle.message("dialog.mapping.error.mapped"), inputField);
                        }
                        break;
                    }
                }
            }
        }
        // Validate output
        boolean outputValid = true;
        ValidationInfo outputError = null;
        if (output.isEmpty()) {
            outputValid = false;
            if (outputTouched[0]) {
                outputError = new ValidationInfo(InputRemapperBundle.message("dialog.mapping.error.empty"), outputField);
            }
        }
        // OK follows validity even when no message is shown, so untouched invalid fields keep it
        // disabled quietly.
        setOKActionEnabled(inputValid && outputValid);
        if (inputError != null) {
            results.add(inputError);
        }
        if (outputError != null) {
            results.add(outputError);
        }
        return results;
    }
}
