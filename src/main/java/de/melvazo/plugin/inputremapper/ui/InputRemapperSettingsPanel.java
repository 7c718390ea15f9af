/*
 * Builds the settings page for per-extension key mappings and keeps an editable copy of them in
 * workingMappings. setMappings copies each incoming list into that map and fills the extension
 * combo box. The table model is then pointed at the selected extension's own list object, so the
 * add, edit and remove actions change the map directly and the table only needs refresh events.
 * getMappings hands back that live map. The extension and mapping dialogs read workingMappings for
 * their duplicate checks, and button enablement is recomputed whenever the combo or table
 * selection changes.
 */
package de.melvazo.plugin.inputremapper.ui;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ui.JBUI;

import de.melvazo.plugin.inputremapper.model.KeyMapping;
import de.melvazo.plugin.inputremapper.util.InputRemapperBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * The UI panel for the settings tab.
 * This panel manages the UI components for file extensions (which can have their
 * own independent mappings), key mappings for each extension, and the plugin's enable/disable state.
 */
public class InputRemapperSettingsPanel {

    private final JPanel mainPanel;

    private final JBCheckBox enabledCheckBox;

    private final JBCheckBox showInStatusTrayCheckBox;

    private final JTextField statusTrayTextField;

    /**
     * Items are the exact keys of workingMappings, which the lookups below rely on; the renderer
     * only changes how they are displayed.
     */
    private final ComboBox<String> fileTypeComboBox;

    private final JButton removeFileTypeButton;

    private final JButton addMappingButton;

    private final JButton removeMappingButton;

    private final JButton editMappingButton;

    private final MappingTableModel tableModel;

    private final JBTable table;

    /**
     * Working storage for mappings.
     * Key: File Extension (without dot, no leading dot).
     * Value: List of mappings for that extension.
     */
    final Map<String, List<KeyMapping>> workingMappings;

    /**
     * Initializes the panel, creating all UI components.
     */
    public InputRemapperSettingsPanel() {
        mainPanel = new JPanel(new BorderLayout());
        enabledCheckBox = new JBCheckBox(InputRemapperBundle.message("settings.enabled"));
        showInStatusTrayCheckBox = new JBCheckBox(InputRemapperBundle.message("settings.show.in.status.tray"));
        // Starts with this text and a width of 5 columns, and is replaced whenever
        // setStatusTrayText is called.
        statusTrayTextField = new JTextField("IR", 5);
        fileTypeComboBox = new ComboBox<>();
        fileTypeComboBox.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // Upper-cases only the shown text, e.g. key "txt" shows as "TXT"; the selected
                // item stays the original key.
                if (value instanceof String) {
                    value = ((String) value).toUpperCase();
                }
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
        workingMappings = new HashMap<>();
        tableModel = new MappingTableModel();
        table = new JBTable(tableModel);
        table.setAutoResizeMode(JBTable.AUTO_RESIZE_LAST_COLUMN);
        // The input column's width is the header text width plus 20 px; using it also as the
        // maximum keeps that column narrow while AUTO_RESIZE_LAST_COLUMN gives the remaining width
        // to the output column.
        int inputColumnWidth = table.getFontMetrics(table.getFont()).stringWidth(tableModel.getColumnName(0)) + 20;
        table.getColumnModel().getColumn(0).setPreferredWidth(inputColumnWidth);
        table.getColumnModel().getColumn(0).setMaxWidth(inputColumnWidth);
        // Reloading the table fires a full data change, which clears the row selection, so button
        // states are recomputed only after the new list is in place.
        fileTypeComboBox.addActionListener(e -> {
            updateTableForSelectedFileType();
            updateMappingButtonsState();
        });
        JButton addFileTypeButton = new JButton("+");
        addFileTypeButton.setFont(addFileTypeButton.getFont().deriveFont(20f));
        addFileTypeButton.addActionListener(e -> addNewFileType());
        removeFileTypeButton = new JButton("-");
        removeFileTypeButton.setFont(removeFileTypeButton.getFont().deriveFont(20f));
        removeFileTypeButton.addActionListener(e -> removeSelectedFileType());
        // Header grid rows: 0 is the enabled box across 4 columns, 1 the tray box and its text
        // field, 2 a separator, 3 the extension label, combo and +/- buttons, 4 a separator, 5 the
        // mapping buttons.
        JPanel headerPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = JBUI.insets(5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        headerPanel.add(enabledCheckBox, gbc);
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        headerPanel.add(showInStatusTrayCheckBox, gbc);
        gbc.gridx = 1;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        headerPanel.add(statusTrayTextField, gbc);
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.insets = JBUI.insets(10, 5, 10, 5);
        headerPanel.add(new JSeparator(), gbc);
        gbc.gridy = 3;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.insets = JBUI.insets(5);
        headerPanel.add(new JLabel(InputRemapperBundle.message("settings.file.extension")), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        headerPanel.add(fileTypeComboBox, gbc);
        gbc.gridx = 2;
        gbc.weightx = 0.0;
        addFileTypeButton.setToolTipText(InputRemapperBundle.message("settings.add.extension.tooltip"));
        headerPanel.add(addFileTypeButton, gbc);
        gbc.gridx = 3;
        removeFileTypeButton.setToolTipText(InputRemapperBundle.message("settings.remove.extension.tooltip"));
        headerPanel.add(removeFileTypeButton, gbc);
        gbc.gridy = 4;
        gbc.gridx = 0;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.insets = JBUI.insets(10, 5, 10, 5);
        headerPanel.add(new JSeparator(), gbc);
        addMappingButton = new JButton("+");
        addMappingButton.setFont(addMappingButton.getFont().deriveFont(20f));
        removeMappingButton = new JButton("-");
        removeMappingButton.setFont(removeMappingButton.getFont().deriveFont(20f));
        editMappingButton = new JButton(AllIcons.Actions.Edit);
        addMappingButton.addActionListener(e -> addOrEditMapping(null));
        editMappingButton.addActionListener(e -> {
            // The selected view row is used directly as the index into the displayed list, and
            // that KeyMapping object is what the dialog edits.
            int row = table.getSelectedRow();
            if (row != -1) {
                addOrEditMapping(tableModel.mappings.get(row));
            }
        });
        removeMappingButton.addActionListener(e -> {
            int row = table.getSelectedRow();
            if (row != -1) {
                // Column 0 holds the input character, which is named in the confirmation message.
                String inputChar = (String) tableModel.getValueAt(row, 0);
                if (Messages.showYesNoDialog(mainPanel, InputRemapperBundle.message("settings.delete.mapping.confirm", inputChar), InputRemapperBundle.message("settings.delete.mapping.title"), Messages.getQuestionIcon()) == Messages.YES) {
                    // Removes the entry from the list shared with workingMappings, so the mapping
                    // leaves the stored settings too.
                    tableModel.removeRow(row);
                }
            }
        });
        gbc.gridy = 5;
        gbc.gridx = 0;
        gbc.gridwidth = 4;
        gbc.weightx = 1.0;
        gbc.insets = JBUI.insets(0, 5, 5, 5);
        JPanel mappingButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        mappingButtonsPanel.add(addMappingButton);
        mappingButtonsPanel.add(Box.createHorizontalStrut(5));
        mappingButtonsPanel.add(removeMappingButton);
        mappingButtonsPanel.add(Box.createHorizontalStrut(5));
        mappingButtonsPanel.add(editMappingButton);
        headerPanel.add(mappingButtonsPanel, gbc);
        // Re-evaluate the state of all buttons whenever the table selection changes.
        table.getSelectionModel().addListSelectionListener(e -> updateMappingButtonsState());
        // Initial state check
        updateMappingButtonsState();
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Enables/disables all mapping-related buttons based on the current state
     * (file type selected, row selected).
     * This is called on initialization, when the file type selection changes,
     * and when the table row selection changes.
     */
    private void updateMappingButtonsState() {
        // Check if a file type is actually selected
        String selectedFileType = (String) fileTypeComboBox.getSelectedItem();
        // This is null when the combo box has no selected item, e.g. once every extension has been
        // removed.
        boolean hasFileType = (selectedFileType != null);
        boolean hasSelection = (table.getSelectedRow() != -1);
        removeFileTypeButton.setEnabled(hasFileType);
        // Adding needs only a target extension; removing or editing also needs a selected row.
        addMappingButton.setEnabled(hasFileType);
        // Disable remove/edit if no file type is selected, regardless of table selection
        removeMappingButton.setEnabled(hasFileType && hasSelection);
        editMappingButton.setEnabled(hasFileType && hasSelection);
    }

    /**
     * Opens a modal dialog to add or edit a key mapping.
     *
     * @param mappingToEdit The mapping to edit, or null if a new mapping should be added.
     */
    private void addOrEditMapping(KeyMapping mappingToEdit) {
        // The extension is read once here, and the new mapping is added to that extension's list
        // after the modal dialog closes.
        String selectedFileType = (String) fileTypeComboBox.getSelectedItem();
        if (selectedFileType == null) {
            return;
        }

        // The fields start with the edited mapping's values, or empty when adding; this method
        // keeps these references to read the result after OK.
        JTextField inputField = new JTextField(mappingToEdit != null ? mappingToEdit.input : "", 1);
        JTextField outputField = new JTextField(mappingToEdit != null ? mappingToEdit.output : "");
        // One-element arrays let the dialog, the focus trackers and the document listener share
        // these mutable flags; fresh arrays mean each opening starts with no field touched or
        // focused.
        final boolean[] inputTouched = { false };
        final boolean[] inputFocused = { false };
        final boolean[] outputTouched = { false };
        final boolean[] outputFocused = { false };
        DialogWrapper dialog = new MappingDialog(this, mainPanel, true, mappingToEdit, inputField, outputField, inputFocused, outputFocused, inputTouched, outputTouched, selectedFileType);
        dialog.setResizable(false);
        // Widens the input field to 350 px at its natural height before the dialog is shown.
        inputField.setPreferredSize(new Dimension(350, inputField.getPreferredSize().height));
        // showAndGet blocks until the modal dialog closes and returns true only for OK, which
        // MappingDialog enables only when both fields validate.
        if (dialog.showAndGet()) {
            if (mappingToEdit == null) {
                // The list fetched here is the same object the table displays, so the new row
                // appears after the refresh below.
                workingMappings.get(selectedFileType).add(new KeyMapping(inputField.getText(), outputField.getText()));
            } else {
                // Edits change the existing KeyMapping in place, and both workingMappings and the
                // table already reference that object.
                mappingToEdit.input = inputField.getText();
                mappingToEdit.output = outputField.getText();
            }
            // One full refresh covers both the add and the edit case; it also clears the table's
            // row selection.
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Removes the selected file type (and all its mappings) from the settings.
     */
    private void removeSelectedFileType() {
        String selectedType = (String) fileTypeComboBox.getSelectedItem();
        // Shows the extension upper-cased, as in the combo; nothing changes unless the user
        // answers Yes.
        if (selectedType != null && Messages.showYesNoDialog(mainPanel, InputRemapperBundle.message("settings.delete.extension.confirm", selectedType.toUpperCase()), InputRemapperBundle.message("settings.delete.mapping.title"), Messages.getQuestionIcon()) == Messages.YES) {
            workingMappings.remove(selectedType);
            // Removing the selected item moves the combo selection, which fires its action
            // listener to reload the table and button states; with no items left the selection
            // becomes null.
            fileTypeComboBox.removeItem(selectedType);
        }
    }

    /**
     * Updates the mapping table to show the mappings for the currently selected file type.
     */
    private void updateTableForSelectedFileType() {
        String selectedType = (String) fileTypeComboBox.getSelectedItem();
        if (selectedType != null) {
            // Hands the table the map's own list rather than a copy, so changes made through the
            // table and dialogs land in workingMappings.
            tableModel.setMappings(workingMappings.get(selectedType));
        } else {
            // With no selection the table shows a fresh empty list that belongs to no extension.
            tableModel.setMappings(new ArrayList<>());
        }
    }

    /**
     * @return The main UI panel.
     */
    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * @return true if the plugin is enabled.
     */
    public boolean isEnabled() {
        return enabledCheckBox.isSelected();
    }

    /**
     * Sets the state of the "Enabled" checkbox.
     *
     * @param enabled The state to set.
     */
    public void setEnabled(boolean enabled) {
        enabledCheckBox.setSelected(enabled);
    }

    public boolean isShowInStatusTray() {
        return showInStatusTrayCheckBox.isSelected();
    }

    public void setShowInStatusTray(boolean show) {
        showInStatusTrayCheckBox.setSelected(show);
    }

    public String getStatusTrayText() {
        return statusTrayTextField.getText();
    }

    public void setStatusTrayText(String text) {
        statusTrayTextField.setText(text);
    }

    /**
     * @return The map of file extensions to their key mappings from the UI.
     */
    public Map<String, List<KeyMapping>> getMappings() {
        // Commits any cell edit in progress before handing out the map; the result is the live
        // working map, not a snapshot.
        if (table.isEditing()) {
            TableCellEditor editor = table.getCellEditor();
            if (editor != null) {
                editor.stopCellEditing();
            }
        }
        return workingMappings;
    }

    /**
     * Sets the map of file extensions and their mappings to be displayed in the UI.
     *
     * @param mappings The map of mappings to display.
     */
    public void setMappings(Map<String, List<KeyMapping>> mappings) {
        workingMappings.clear();
        fileTypeComboBox.removeAllItems();
        for (Map.Entry<String, List<KeyMapping>> entry : mappings.entrySet()) {
            String type = entry.getKey();
            List<KeyMapping> list = entry.getValue();
            // Each list is copied entry by entry into new KeyMapping objects, so edits in this
            // panel never touch the caller's objects; a null list becomes an empty one.
            List<KeyMapping> copy = new ArrayList<>();
            if (list != null) {
                for (KeyMapping m : list) {
                    copy.add(new KeyMapping(m.input, m.output));
                }
            }
            workingMappings.put(type, copy);
            // Combo items are added in the map's iteration order.
            fileTypeComboBox.addItem(type);
        }
        // This explicit refresh makes the table match whatever the combo now has selected.
        updateTableForSelectedFileType();
    }

    /**
     * @return The currently selected file extension (without dot).
     */
    public String getSelectedFileType() {
        return (String) fileTypeComboBox.getSelectedItem();
    }

    /**
     * Opens a dialog to create a new file type by specifying
     * an extension and optionally copying mappings from an existing type.
     */
    private void addNewFileType() {
        final JTextField extensionField = new JTextField();
        final ComboBox<String> sourceComboBox = new ComboBox<>();
        // The first entry is a localized no-copy choice; it is recognised by its message text both
        // in the renderer and after OK.
        sourceComboBox.addItem(InputRemapperBundle.message("dialog.extension.copy.empty"));
        sourceComboBox.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                if (value instanceof String && !value.equals(InputRemapperBundle.message("dialog.extension.copy.empty"))) {
                    value = ((String) value).toUpperCase();
                }
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
        // The other choices are the extension keys present when the dialog opens.
        for (String existingType : workingMappings.keySet()) {
            sourceComboBox.addItem(existingType);
        }
        DialogWrapper dialog = new NewFileTypeDialog(this, mainPanel, true, extensionField, sourceComboBox);
        dialog.setResizable(false);
        extensionField.setPreferredSize(new Dimension(350, extensionField.getPreferredSize().height));
        if (dialog.showAndGet()) {
            // Normalizes the same way NewFileTypeDialog.doValidate does: trim, lower-case, then
            // strip every leading dot; e.g. " ..CSV " becomes "csv".
            String newExtension = extensionField.getText().trim().toLowerCase();
            while (newExtension.startsWith(".")) {
                newExtension = newExtension.substring(1);
            }
            // An empty result adds nothing.
            if (!newExtension.isEmpty()) {
                List<KeyMapping> newList = new ArrayList<>();
                String source = (String) sourceComboBox.getSelectedItem();
                if (source != null && !source.equals(InputRemapperBundle.message("dialog.extension.copy.empty"))) {
                    List<KeyMapping> sourceList = workingMappings.get(source);
                    // Copies each mapping into a new KeyMapping so the new and the source
                    // extension can be edited independently.
                    for (KeyMapping m : sourceList) {
                        newList.add(new KeyMapping(m.input, m.output));
                    }
                }
                // Stored and added under the normalized name, so a later duplicate check in
                // NewFileTypeDialog matches it.
                workingMappings.put(newExtension, newList);
                fileTypeComboBox.addItem(newExtension);
                // Selecting the new item fires the combo listener, which loads its empty or copied
                // list into the table.
                fileTypeComboBox.setSelectedItem(newExtension);
            }
        }
    }

    /**
     * A simple table model for displaying key mappings.
     */
    private static class MappingTableModel extends AbstractTableModel {

        /**
         * Points at the displayed extension's list from workingMappings once setMappings is
         * called; until then it is an unrelated empty list.
         */
        private List<KeyMapping> mappings = new ArrayList<>();

        /**
         * Column 0 is the input and column 1 the output, matching getValueAt and setValueAt.
         */
        private final String[] columnNames = { InputRemapperBundle.message("settings.mapping.input.column"), InputRemapperBundle.message("settings.mapping.output.column") };

        /**
         * Sets the list of mappings to be displayed by the table.
         *
         * @param mappings The list of mappings.
         */
        public void setMappings(List<KeyMapping> mappings) {
            // Keeps the caller's list reference, so later changes to that list show after a
            // refresh event.
            this.mappings = mappings;
            fireTableDataChanged();
        }

        /**
         * Adds a placeholder row for a new mapping.
         */
        public void addRow() {
            mappings.add(new KeyMapping(" ", ""));
            // Reports only the new last row as inserted.
            fireTableRowsInserted(mappings.size() - 1, mappings.size() - 1);
        }

        /**
         * Removes the row at the given index.
         *
         * @param index The index of the row to remove.
         */
        public void removeRow(int index) {
            // Later rows shift up; the deletion event lets the table update its rows and
            // selection.
            mappings.remove(index);
            fireTableRowsDeleted(index, index);
        }

        @Override
        public int getRowCount() {
            return mappings.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int column) {
            return columnNames[column];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            KeyMapping mapping = mappings.get(rowIndex);
            if (columnIndex == 0) {
                return mapping.input;
            }
            if (columnIndex == 1) {
                return mapping.output;
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell is read-only; changes go through MappingDialog via the add and edit
            // buttons.
            return false;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            KeyMapping mapping = mappings.get(rowIndex);
            // Only columns 0 and 1 change a field, but the update event fires for any column.
            String val = (String) aValue;
            if (columnIndex == 0) {
                mapping.input = val;
            } else if (columnIndex == 1) {
                mapping.output = val;
            }
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }
}
