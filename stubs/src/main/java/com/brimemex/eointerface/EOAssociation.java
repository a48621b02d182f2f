// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds aspects to keys of a source: an EODisplayGroup, whose rows are java.util.Map objects, or
 * for "action" any object. An aspect's value is its key's value in the group's selected row.
 */
public class EOAssociation {
    public static final int IgnoreValue = 0;
    public static final int SetValue = 1;
    public static final int ClearValue = 2;
    private static final List<Class> _defaultAssociationClasses = new ArrayList<Class>();
    private final Object _object;
    private final Map<String, Object[]> _bindings = new HashMap<String, Object[]>();

    public EOAssociation(Object object) {
        _object = object;
    }

    /** Records the association classes the framework offers. */
    public static void _registerDefaultAssociationClasses() {
        _defaultAssociationClasses.clear();
        _defaultAssociationClasses.addAll(Arrays.asList(EOActionAssociation.class, EOActionInsertionAssociation.class,
                EODetailSelectionAssociation.class, EOMasterCopyAssociation.class, EOMasterDetailAssociation.class,
                EOMasterPeerAssociation.class, EOPickTextAssociation.class, EOTableAssociation.class,
                EOTableColumnAssociation.class, EOTextAssociation.class, EOValueAssociation.class,
                EOValueSelectionAssociation.class));
    }

    public Object object() {
        return _object;
    }

    public void bindAspect(String aspect, Object source, String key) {
        _bindings.put(aspect, new Object[] { source, key });
    }

    public String primaryAspect() {
        return "value";
    }

    /** Observes the bound display groups and shows the current values. */
    public void establishConnection() {
        for (Object[] binding : _bindings.values()) {
            if (binding[0] instanceof EODisplayGroup) {
                ((EODisplayGroup) binding[0])._addObserver(this);
            }
        }
        subjectChanged();
    }

    public void breakConnection() {
        for (Object[] binding : _bindings.values()) {
            if (binding[0] instanceof EODisplayGroup) {
                ((EODisplayGroup) binding[0])._removeObserver(this);
            }
        }
    }

    /** A bound display group changed; each kind of association shows it through its plug-in. */
    public void subjectChanged() {
    }

    public Object valueForAspect(String aspect) {
        return _valueAtRow(aspect, -1);
    }

    /** False when the aspect is unbound or no row is selected. */
    public boolean setValueForAspect(Object value, String aspect) {
        return _setValueAtRow(value, aspect, -1);
    }

    /** Shows the error through the widget set plug-in's alert panel and keeps editing. */
    public boolean shouldEndEditing(String aspect, String string, String error) {
        EOWidgetPluginRegistry.widgetSetPlugin().runAlertPanel("Invalid value", error, "OK", null, null);
        return false;
    }

    boolean _isBound(String aspect) {
        return _bindings.containsKey(aspect);
    }

    Object _source(String aspect) {
        return _isBound(aspect) ? _bindings.get(aspect)[0] : null;
    }

    String _key(String aspect) {
        return (String) _bindings.get(aspect)[1];
    }

    EODisplayGroup _displayGroup(String aspect) {
        Object source = _source(aspect);
        return source instanceof EODisplayGroup ? (EODisplayGroup) source : null;
    }

    /** The row at that index of the aspect's display group; -1 is the selected row. */
    private Map _row(String aspect, int row) {
        EODisplayGroup group = _displayGroup(aspect);
        if (group == null) {
            return null;
        }
        List objects = group.displayedObjects();
        return (Map) (row < 0 ? group.selectedObject() : row < objects.size() ? objects.get(row) : null);
    }

    Object _valueAtRow(String aspect, int row) {
        Map object = _row(aspect, row);
        return object != null ? object.get(_key(aspect)) : null;
    }

    boolean _setValueAtRow(Object value, String aspect, int row) {
        Map object = _row(aspect, row);
        if (object == null) {
            return false;
        }
        object.put(_key(aspect), value);
        _displayGroup(aspect).redisplay();
        return true;
    }

    /** True when unbound; else a Boolean as it is and any other value for non-null. */
    boolean _isTrue(String aspect, int row) {
        Object value = _valueAtRow(aspect, row);
        return !_isBound(aspect) || (value instanceof Boolean ? ((Boolean) value).booleanValue() : value != null);
    }

    int _state(String aspect, int row) {
        return !_isBound(aspect) ? IgnoreValue : _isTrue(aspect, row) ? SetValue : ClearValue;
    }

    static RuntimeException _unwrap(ReflectiveOperationException e) {
        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
        return cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
    }
}
