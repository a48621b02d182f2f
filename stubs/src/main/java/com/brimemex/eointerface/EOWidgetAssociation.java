// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

/** An association whose widget is driven by a plug-in from EOWidgetPluginRegistry. */
public abstract class EOWidgetAssociation extends EOAssociation {
    private WidgetPlugin _widgetPlugin;
    private boolean _prefersContinuousChangeNotification;

    public EOWidgetAssociation(Object widget) {
        super(widget);
    }

    public WidgetPlugin widgetPlugin() {
        return _widgetPlugin;
    }

    public void establishConnection() {
        _widgetPlugin = EOWidgetPluginRegistry._newWidgetPlugin(this, object());
        _widgetPlugin.establishConnection();
        super.establishConnection();
    }

    public void breakConnection() {
        super.breakConnection();
        _widgetPlugin.breakConnection();
    }

    public boolean widgetDidBeginEditing() {
        return true;
    }

    /** Editing ended in the widget; nothing is held open for it here. */
    public void widgetDidEndEditing() {
    }

    public boolean prefersContinuousChangeNotification() {
        return _prefersContinuousChangeNotification;
    }

    public void setPrefersContinuousChangeNotification(boolean flag) {
        _prefersContinuousChangeNotification = flag;
    }

    public abstract static class WidgetPlugin {
        private final EOWidgetAssociation _association;
        private final Object _widget;

        public WidgetPlugin(EOWidgetAssociation association, Object widget) {
            _association = association;
            _widget = widget;
        }

        public EOWidgetAssociation association() {
            return _association;
        }

        public Object widget() {
            return _widget;
        }

        public abstract void establishConnection();

        public void breakConnection() {
        }

        public interface Formatting {
            void setValueFormatter(Object formatter);

            Object valueFormatter();
        }
    }
}
