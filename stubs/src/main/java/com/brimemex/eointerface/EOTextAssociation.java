// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

/** A value association that also shows colours ("textColor", "backgroundColor") and font traits ("bold", "italic"). */
public class EOTextAssociation extends EOValueAssociation {
    private boolean _usesDefaultBackgroundColors;

    public EOTextAssociation(Object widget) {
        super(widget);
    }

    public void subjectChanged() {
        super.subjectChanged();
        TextPlugin plugin = (TextPlugin) widgetPlugin();
        plugin.setColors(valueForAspect("textColor"), valueForAspect("backgroundColor"));
        plugin.setFontProperties(_state("bold", -1), _state("italic", -1));
    }

    public boolean endEditing() {
        return ((TextPlugin) widgetPlugin()).endEditing();
    }

    public boolean usesDefaultBackgroundColors() {
        return _usesDefaultBackgroundColors;
    }

    public void setUsesDefaultBackgroundColors(boolean flag) {
        _usesDefaultBackgroundColors = flag;
    }

    public abstract static class TextPlugin extends ValuePlugin {
        public TextPlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract void setColors(Object textColor, Object backgroundColor);

        public abstract void setFontProperties(int boldState, int italicState);

        public abstract boolean endEditing();
    }
}
