// Stand-in for the IntelliJ Platform (not the real IDE): the host's start, one project window.
package standin;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.codeInsight.lookup.CharFilter;
import com.intellij.codeInsight.lookup.Lookup;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupManagerListener;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.CustomStatusBarWidget;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidgetFactory;
import com.intellij.psi.PsiFile;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.tinylog.Logger;

/**
 * Opens a project window on the file named on the command line: an editor whose typed chars go
 * through {@link #type}, a completion popup, File > Settings…, the plugin's menus and a status bar.
 * The settings live in the folder given by -Dstandin.config (default ~/.standin-ide/config).
 */
public class Host {
    public final Project project;
    public final JTextArea textArea = new JTextArea(25, 80);
    public final Editor editor;
    private final PluginLoader plugin;
    private final PsiFile file;
    private final FileType fileType = new FileType() {
    };
    private JFrame frame;
    private CompletionPopup popup;

    public Host(PluginLoader plugin, String fileName, String text) throws Exception {
        this.plugin = plugin;
        this.project = plugin.openProject();
        this.file = new PsiFile(fileName);
        this.editor = new Editor(project, new Document(file), textArea);
        textArea.setText(text);
        textArea.setCaretPosition(0);
        textArea.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                int modifiers = InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK;
                if (!Character.isISOControl(e.getKeyChar()) && (e.getModifiersEx() & modifiers) == 0) {
                    e.consume();
                    type(e.getKeyChar());
                }
            }
        });
        textArea.getInputMap().put(KeyStroke.getKeyStroke("ctrl SPACE"), "completion");
        textArea.getActionMap().put("completion", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openPopup();
            }
        });
    }

    public static void main(String[] args) throws Exception {
        Path config = Path.of(System.getProperty("standin.config", System.getProperty("user.home") + "/.standin-ide/config"));
        Path path = Path.of(args.length > 0 ? args[0] : "untitled.txt");
        String text = Files.exists(path) ? Files.readString(path) : "";
        PluginLoader plugin = new PluginLoader(config);
        SwingUtilities.invokeLater(() -> {
            try {
                new Host(plugin, path.getFileName().toString(), text).show();
            } catch (Exception e) {
                Logger.error(e, "Cannot open {}", path);
            }
        });
    }

    /**
     * The one typing method: an open popup's char filters decide first, then each typed handler's
     * checkAutoPopup and beforeCharTyped, as one write command; STOP keeps the editor from
     * inserting the char.
     */
    public void type(char c) {
        if (popup != null) {
            CharFilter.Result result = null;
            for (CharFilter filter : plugin.charFilters) {
                result = filter.acceptChar(c, textArea.getCaretPosition() - popup.start, popup);
                if (result != null) break;
            }
            if (result == null) {
                result = Character.isLetterOrDigit(c) ? CharFilter.Result.ADD_TO_PREFIX : CharFilter.Result.SELECT_ITEM_AND_FINISH_LOOKUP;
            }
            if (result == CharFilter.Result.HIDE_LOOKUP) {
                popup.hideLookup(false);
            } else if (result == CharFilter.Result.SELECT_ITEM_AND_FINISH_LOOKUP) {
                popup.finish();
            }
        }
        WriteCommandAction.runWriteCommandAction(project, () -> typeInEditor(c));
    }

    private void typeInEditor(char c) {
        boolean autoPopup = c == '.';
        for (TypedHandlerDelegate handler : plugin.typedHandlers) {
            if (handler.checkAutoPopup(c, project, editor, file) == TypedHandlerDelegate.Result.STOP) {
                autoPopup = false;
                break;
            }
        }
        for (TypedHandlerDelegate handler : plugin.typedHandlers) {
            if (handler.beforeCharTyped(c, project, editor, file, fileType) == TypedHandlerDelegate.Result.STOP) return;
        }
        EditorModificationUtil.insertStringAtCaret(editor, String.valueOf(c), false, true);
        if (autoPopup) {
            openPopup();
        }
    }

    /** Opens the completion popup on the words of the editor's text. */
    public void openPopup() {
        if (popup != null) {
            popup.hideLookup(false);
        }
        popup = new CompletionPopup();
        publish(null, popup);
    }

    /** The open completion popup, or null. */
    public LookupEx getPopup() {
        return popup;
    }

    private static void publish(Lookup oldLookup, Lookup newLookup) {
        ApplicationManager.getApplication().getMessageBus().syncPublisher(LookupManagerListener.TOPIC)
                .activeLookupChanged(oldLookup, newLookup);
    }

    private void show() {
        frame = new JFrame(file.getName());
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        JMenuItem settings = new JMenuItem("Settings…");
        // Each configurable opens in its own modal dialog, one after another; IntelliJ's Settings
        // shows all pages in one dialog with a tree of pages.
        settings.addActionListener(e -> plugin.configurables.forEach(this::showSettings));
        fileMenu.add(settings);
        menuBar.add(fileMenu);
        plugin.actionGroups.forEach((group, actions) -> {
            // The group id minus "Menu" becomes a new top-level menu, whereas IntelliJ adds the
            // action into the platform's existing group of that id.
            JMenu menu = new JMenu(group.replace("Menu", ""));
            actions.forEach((action, presentation) -> {
                JMenuItem item = new JMenuItem(presentation.getText());
                item.addActionListener(e -> action.actionPerformed(new AnActionEvent(presentation)));
                menu.addChangeListener(e -> {
                    if (menu.isSelected()) {
                        action.update(new AnActionEvent(presentation));
                        item.setText(presentation.getText());
                    }
                });
                menu.add(item);
            });
            menuBar.add(menu);
        });

        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        Map<String, JComponent> components = new LinkedHashMap<>();
        StatusBar statusBar = id -> {
            JComponent component = components.get(id);
            if (component != null) {
                component.revalidate();
                component.repaint();
            }
        };
        Map<StatusBarWidget, StatusBarWidgetFactory> widgets = new LinkedHashMap<>();
        for (StatusBarWidgetFactory factory : plugin.widgetFactories) {
            if (factory.isAvailable(project) && factory.canBeEnabledOn(statusBar)) {
                StatusBarWidget widget = factory.createWidget(project);
                widget.install(statusBar);
                // Only a widget with its own component is shown; one that draws through
                // getPresentation gets no place in this status bar, while IntelliJ draws it from
                // its presentation.
                if (widget instanceof CustomStatusBarWidget) {
                    JComponent component = ((CustomStatusBarWidget) widget).getComponent();
                    components.put(widget.ID(), component);
                    statusPanel.add(component);
                }
                widgets.put(widget, factory);
            }
        }

        frame.setJMenuBar(menuBar);
        frame.add(new JScrollPane(textArea), BorderLayout.CENTER);
        frame.add(statusPanel, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                widgets.forEach((widget, factory) -> {
                    factory.disposeWidget(widget);
                    Disposer.dispose(widget);
                });
                Disposer.dispose(project);
                ApplicationManager.getApplication().saveStates();
            }
        });
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /** Shows a settings page; OK applies it when modified, Cancel applies nothing. */
    private void showSettings(Configurable configurable) {
        JComponent component = configurable.createComponent();
        configurable.reset();
        int answer = JOptionPane.showConfirmDialog(frame, component, configurable.getDisplayName(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION && configurable.isModified()) {
            configurable.apply();
        }
        configurable.disposeUIResources();
    }

    /**
     * The completion popup: a list of the editor's words under the caret, completing the word that
     * starts at {@link #start}.
     */
    private final class CompletionPopup implements LookupEx {
        final int start;
        final JList<String> list;
        private JWindow window;

        CompletionPopup() {
            int caret = textArea.getCaretPosition();
            String text = textArea.getText();
            int wordStart = caret;
            while (wordStart > 0 && Character.isLetterOrDigit(text.charAt(wordStart - 1))) {
                wordStart--;
            }
            start = wordStart;
            // The items are all distinct words of the text, sorted, and the typed prefix never
            // narrows them; IntelliJ builds the items from completion contributors and filters
            // them by the prefix.
            list = new JList<>(new TreeSet<>(List.of(text.split("\\W+"))).stream()
                    .filter(word -> !word.isEmpty()).toArray(String[]::new));
            list.setSelectedIndex(0);
            list.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        finish();
                    }
                }
            });
            if (textArea.isShowing()) {
                window = new JWindow(frame);
                // The editor keeps the focus; a click into the list gives it to the list.
                window.setAutoRequestFocus(false);
                window.add(new JScrollPane(list));
                window.pack();
                try {
                    Rectangle caretBox = textArea.modelToView2D(caret).getBounds();
                    Point point = new Point(caretBox.x, caretBox.y + caretBox.height);
                    SwingUtilities.convertPointToScreen(point, textArea);
                    window.setLocation(point);
                } catch (BadLocationException e) {
                    window.setLocationRelativeTo(textArea);
                }
                window.setVisible(true);
            }
        }

        @Override
        public Editor getEditor() {
            return editor;
        }

        @Override
        public JComponent getComponent() {
            return list;
        }

        @Override
        public void hideLookup(boolean explicitly) {
            if (popup != this) return;
            popup = null;
            if (window != null) {
                window.dispose();
            }
            publish(this, null);
            textArea.requestFocusInWindow();
        }

        /** Replaces the word typed so far with the selected item and closes the popup. */
        void finish() {
            String item = list.getSelectedValue();
            hideLookup(true);
            int caret = textArea.getCaretPosition();
            if (item != null && caret >= start) {
                textArea.replaceRange(item, start, caret);
                textArea.setCaretPosition(start + item.length());
            }
        }
    }
}
