// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Shows the "titles" key over a display group's rows and selects the "selectedObject" value among
 * them; the user's choice is written to "selectedObject", and its title to "selectedTitle".
 */
public class EOValueSelectionAssociation extends EOWidgetAssociation {
    public EOValueSelectionAssociation(Object widget) {
        super(widget);
    }

    public void subjectChanged() {
        ValueSelectionPlugin plugin = (ValueSelectionPlugin) widgetPlugin();
        Object[] objects = _titleObjects(plugin);
        if (_isBound("titles")) {
            plugin.setTitlesFromObjects(objects);
        }
        plugin.setSelectionIndex(Arrays.asList(objects).indexOf(valueForAspect("selectedObject")), _isTrue("enabled", -1));
    }

    public void widgetSelectionDidChange() {
        ValueSelectionPlugin plugin = (ValueSelectionPlugin) widgetPlugin();
        int index = plugin.selectionIndex();
        Object[] objects = _titleObjects(plugin);
        setValueForAspect(index >= 0 && index < objects.length ? objects[index] : null, "selectedObject");
        if (_isBound("selectedTitle")) {
            setValueForAspect(index >= 0 ? plugin.titles()[index] : null, "selectedTitle");
        }
    }

    /** The "titles" key over the rows, or the plug-in's titles where it is unbound. */
    private Object[] _titleObjects(ValueSelectionPlugin plugin) {
        EODisplayGroup group = _displayGroup("titles");
        if (group == null) {
            return plugin.titles();
        }
        List objects = group.displayedObjects();
        Object[] titles = new Object[objects.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((Map) objects.get(i)).get(_key("titles"));
        }
        return titles;
    }

    public abstract static class ValueSelectionPlugin extends WidgetPlugin {
        public static final int NoSelection = -1;

        public ValueSelectionPlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract void setTitlesFromObjects(Object[] objects);

        public abstract String[] titles();

        public abstract void setSelectionIndex(int index, boolean enabled);

        public abstract int selectionIndex();
    }
}
