// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

/** Shows the "value" aspect in the widget and writes the widget's value back. */
public class EOValueAssociation extends EOWidgetAssociation {
    public EOValueAssociation(Object widget) {
        super(widget);
    }

    public void subjectChanged() {
        ((ValuePlugin) widgetPlugin()).setValue(valueForAspect("value"), _isTrue("enabled", -1));
    }

    public void widgetDidChange() {
        setValueForAspect(((ValuePlugin) widgetPlugin()).value(), "value");
    }

    public abstract static class ValuePlugin extends WidgetPlugin {
        public ValuePlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract void setValue(Object value, boolean enabled);

        public abstract Object value();
    }
}
