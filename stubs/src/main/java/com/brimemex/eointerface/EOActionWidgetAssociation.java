// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

import java.lang.reflect.Method;

/** A widget that invokes the method named by its "action" binding on that binding's object. */
public class EOActionWidgetAssociation extends EOWidgetAssociation {
    public EOActionWidgetAssociation(Object widget) {
        super(widget);
    }

    public void subjectChanged() {
        ((ActionPlugin) widgetPlugin()).setEnabled(_isTrue("enabled", -1));
    }

    public void invokeAction() {
        Object target = _source("action");
        if (target != null) {
            try {
                Method method = target.getClass().getMethod(_key("action"));
                method.setAccessible(true);
                method.invoke(target);
            } catch (ReflectiveOperationException e) {
                throw _unwrap(e);
            }
        }
    }

    public abstract static class ActionPlugin extends WidgetPlugin {
        public ActionPlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract void setEnabled(boolean flag);
    }
}
