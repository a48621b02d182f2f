// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The widget set plug-in, and the plug-in class for each pair of association class and widget class. */
public class EOWidgetPluginRegistry {
    private static final Map<List<Class>, Class> _pluginClasses = new HashMap<List<Class>, Class>();
    private static WidgetSetPlugin _widgetSetPlugin;

    public static WidgetSetPlugin widgetSetPlugin() {
        return _widgetSetPlugin;
    }

    public static void setWidgetSetPlugin(WidgetSetPlugin plugin) {
        _widgetSetPlugin = plugin;
    }

    public static void registerWidgetPluginClass(Class associationClass, Class widgetClass, Class pluginClass) {
        _pluginClasses.put(Arrays.asList(associationClass, widgetClass), pluginClass);
    }

    /** Builds the plug-in registered for the association's class and the widget's class, each looked up through its superclasses. */
    static EOWidgetAssociation.WidgetPlugin _newWidgetPlugin(EOWidgetAssociation association, Object widget) {
        for (Class associationClass = association.getClass(); associationClass != null; associationClass = associationClass.getSuperclass()) {
            for (Class widgetClass = widget.getClass(); widgetClass != null; widgetClass = widgetClass.getSuperclass()) {
                Class pluginClass = _pluginClasses.get(Arrays.asList(associationClass, widgetClass));
                if (pluginClass != null) {
                    try {
                        return (EOWidgetAssociation.WidgetPlugin) pluginClass.getConstructor(EOWidgetAssociation.class, Object.class).newInstance(association, widget);
                    } catch (ReflectiveOperationException e) {
                        throw EOAssociation._unwrap(e);
                    }
                }
            }
        }
        throw new IllegalStateException("No widget plug-in for " + association.getClass().getName() + " on " + widget.getClass().getName());
    }

    public abstract static class WidgetSetPlugin {
        public abstract int runAlertPanel(String title, String message, String defaultButton, String alternateButton, String otherButton);
    }
}
