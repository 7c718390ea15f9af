// Stand-in for the IntelliJ Platform (not the real IDE): the host's loader of a plugin.
package standin;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.codeInsight.lookup.CharFilter;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.StatusBarWidgetFactory;
import com.intellij.util.messages.Topic;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.tinylog.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads META-INF/plugin.xml from the class path, starts the application with the services it names
 * and creates the extensions, listeners and actions it registers.
 */
public class PluginLoader {
    public final List<TypedHandlerDelegate> typedHandlers = new ArrayList<>();
    public final List<CharFilter> charFilters = new ArrayList<>();
    public final List<Configurable> configurables = new ArrayList<>();
    public final List<StatusBarWidgetFactory> widgetFactories = new ArrayList<>();
    /** Group id to the actions added to it, each with its presentation. */
    public final Map<String, Map<AnAction, Presentation>> actionGroups = new LinkedHashMap<>();
    private final Element root;

    public PluginLoader(Path configDir) throws Exception {
        try (InputStream in = PluginLoader.class.getResourceAsStream("/META-INF/plugin.xml")) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        Logger.info("Loading plugin {} with config in {}", root.getElementsByTagName("id").item(0).getTextContent(), configDir);
        Set<String> services = new HashSet<>();
        for (Element service : elements(root, "applicationService")) {
            services.add(service.getAttribute("serviceImplementation"));
        }
        ApplicationManager.setApplication(new Application(services, configDir));
        for (Element handler : elements(root, "typedHandler")) {
            // Extensions are kept in document order; IntelliJ also honours the order attribute of
            // an extension, such as "first".
            typedHandlers.add(create(handler.getAttribute("implementation")));
        }
        for (Element filter : elements(root, "lookup.charFilter")) {
            charFilters.add(create(filter.getAttribute("implementation")));
        }
        for (Element configurable : elements(root, "applicationConfigurable")) {
            configurables.add(create(configurable.getAttribute("instance")));
        }
        for (Element factory : elements(root, "statusBarWidgetFactory")) {
            widgetFactories.add(create(factory.getAttribute("implementation")));
        }
        for (Element action : elements(root, "action")) {
            Presentation presentation = new Presentation();
            presentation.setText(action.getAttribute("text"));
            for (Element group : elements(action, "add-to-group")) {
                actionGroups.computeIfAbsent(group.getAttribute("group-id"), id -> new LinkedHashMap<>())
                        .put(create(action.getAttribute("class")), presentation);
            }
        }
    }

    /** A new project, with the plugin's project listeners subscribed until it is disposed. */
    @SuppressWarnings("unchecked")
    public Project openProject() throws Exception {
        Project project = new Project();
        for (Element projectListeners : elements(root, "projectListeners")) {
            for (Element listener : elements(projectListeners, "listener")) {
                Topic<Object> topic = (Topic<Object>) Class.forName(listener.getAttribute("topic")).getField("TOPIC").get(null);
                ApplicationManager.getApplication().getMessageBus().connect(project)
                        .subscribe(topic, create(listener.getAttribute("class")));
            }
        }
        return project;
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String className) throws ReflectiveOperationException {
        // Each registration gets a fresh instance through the no-argument constructor; IntelliJ
        // can also hand a Project to the constructor of a project listener.
        return (T) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static List<Element> elements(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        List<Element> list = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }
}
