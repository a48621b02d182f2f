// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

/** One column of a table: its aspects are read per row of the display group its "value" is bound to. */
public class EOTableColumnAssociation extends EOWidgetAssociation {
    public EOTableColumnAssociation(Object widget) {
        super(widget);
    }

    public Object valueAtRow(int row) {
        return ((TableColumnPlugin) widgetPlugin()).displayValueForValue(_valueAtRow("value", row));
    }

    /** False for a row that does not exist. */
    public boolean setValueAtRow(Object value, int row) {
        return row >= 0 && _setValueAtRow(((TableColumnPlugin) widgetPlugin()).valueForDisplayValue(value), "value", row);
    }

    public int boldStateAtRow(int row) {
        return _state("bold", row);
    }

    public int italicStateAtRow(int row) {
        return _state("italic", row);
    }

    public Object textColorAtRow(int row) {
        return _valueAtRow("textColor", row);
    }

    public boolean isEditableAtRow(int row) {
        return _isTrue("editable", row);
    }

    public abstract static class TableColumnPlugin extends WidgetPlugin {
        public TableColumnPlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract Object displayValueForValue(Object value);

        public abstract Object valueForDisplayValue(Object displayValue);
    }
}
