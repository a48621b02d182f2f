// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Shows the rows of the display group bound to "source"; its columns are EOTableColumnAssociations. */
public class EOTableAssociation extends EOWidgetAssociation {
    private boolean _sortsByColumnOrder;

    public EOTableAssociation(Object widget) {
        super(widget);
    }

    public void subjectChanged() {
        TablePlugin plugin = (TablePlugin) widgetPlugin();
        EODisplayGroup group = _displayGroup("source");
        plugin.updateTableContents(numberOfDisplayedObjects());
        plugin.updateSelectionIndexes(group != null ? group.selectionIndexes() : new int[0]);
    }

    public int numberOfDisplayedObjects() {
        EODisplayGroup group = _displayGroup("source");
        return group != null ? group.displayedObjects().size() : 0;
    }

    public void tableDidChangeSelection() {
        _displayGroup("source").setSelectionIndexes(((TablePlugin) widgetPlugin()).selectionIndexes());
    }

    /** With sortsByColumnOrder, re-sorts the rows by the columns' keys in their order; the selected rows stay selected. */
    public void tableDidChangeColumns() {
        EODisplayGroup group = _displayGroup("source");
        if (!_sortsByColumnOrder || group == null) {
            return;
        }
        TablePlugin plugin = (TablePlugin) widgetPlugin();
        Comparator<Object> values = (Comparator) Comparator.nullsFirst(Comparator.naturalOrder());
        Comparator<Object> rows = (first, second) -> 0;
        for (int i = 0; i < plugin.numberOfColumns(); i++) {
            EOTableColumnAssociation column = plugin.associationForColumnAtIndex(i);
            if (column != null && column._isBound("value")) {
                String key = column._key("value");
                rows = rows.thenComparing(row -> ((Map) row).get(key), values);
            }
        }
        List<Object> selected = new ArrayList<Object>();
        for (int index : group.selectionIndexes()) {
            selected.add(group.displayedObjects().get(index));
        }
        List<Object> sorted = new ArrayList<Object>(group.displayedObjects());
        sorted.sort(rows);
        group.setObjectArray(sorted);
        group.setSelectionIndexes(selected.stream().mapToInt(sorted::indexOf).toArray());
    }

    public boolean sortsByColumnOrder() {
        return _sortsByColumnOrder;
    }

    public void setSortsByColumnOrder(boolean flag) {
        _sortsByColumnOrder = flag;
    }

    public abstract static class TablePlugin extends WidgetPlugin {
        public TablePlugin(EOWidgetAssociation association, Object widget) {
            super(association, widget);
        }

        public abstract void updateTableContents(int rowCount);

        public abstract void updateSelectionIndexes(int[] selectionIndexes);

        public abstract int[] selectionIndexes();

        public abstract int numberOfColumns();

        public abstract EOTableColumnAssociation associationForColumnAtIndex(int index);
    }
}
