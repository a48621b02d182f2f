/*
 * Connects a Cocoa NSTableView to an EOTableAssociation by installing a private adaptor as the
 * table's data source and delegate. Row counts come from the association. Cell values, edits,
 * display hooks and text-field delegate calls go to the EOCocoaTableColumnPlugin found through
 * each column's identifier, which holds its EOTableColumnAssociation. The shared _ignoreChanges
 * flag keeps programmatic reloads and selection changes, and accepted cell edits, from being
 * reported back to the association as user selection changes. establishConnection must run before
 * the table is driven, and breakConnection undoes it.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSEnumerator;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

public class EOCocoaTableViewPlugin extends EOTableAssociation.TablePlugin {
    /**
     * Used when we change the widget's content programatically instead of through user
     * action, as in actions from sources that we observe. Always check this for
     * true and return.
     */
    private boolean _ignoreChanges;
    
    // EOTableAssociation.TablePlugin
    ////////////////////////////////////////////////////////////////////////////
    private class _TableAdaptor extends NSObject {
        private static final long serialVersionUID = -6336206099408825494L;

        /**
         * The data source row count is the association's number of displayed objects, so
         * reloadData in updateTableContents shows what the association currently displays.
         */
        public int numberOfRowsInTableView(NSTableView aTableView) {
            return _tableAssociation().numberOfDisplayedObjects();
        }
        public Object tableViewObjectValueForLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex) {
            // Each column's identifier is expected to be its EOTableColumnAssociation. A column
            // with any other identifier shows null here and gets no edits or display hooks in the
            // two methods below.
            Object columnAssociation = aTableColumn.identifier();
            if (columnAssociation instanceof EOTableColumnAssociation) {
                EOCocoaTableColumnPlugin columnPlugin = (EOCocoaTableColumnPlugin)((EOTableColumnAssociation)columnAssociation).widgetPlugin();
                return columnPlugin.tableViewObjectValueForLocation(aTableView, aTableColumn, rowIndex);
            }
            return null;
        }
        public void tableViewSetObjectValueForLocation(NSTableView aTableView, Object anObject, NSTableColumn aTableColumn, int rowIndex) {
            Object columnAssociation = aTableColumn.identifier();
            if (columnAssociation instanceof EOTableColumnAssociation) {
                EOCocoaTableColumnPlugin columnPlugin = (EOCocoaTableColumnPlugin)((EOTableColumnAssociation)columnAssociation).widgetPlugin();
                columnPlugin.tableViewSetObjectValueForLocation(aTableView, anObject, aTableColumn, rowIndex);
            }
        }
        public void tableViewWillDisplayCell(NSTableView aTableView, Object aCell, NSTableColumn aTableColumn, int rowIndex) {
            Object columnAssociation = aTableColumn.identifier();
            if (columnAssociation instanceof EOTableColumnAssociation) {
                EOCocoaTableColumnPlugin columnPlugin = (EOCocoaTableColumnPlugin)((EOTableColumnAssociation)columnAssociation).widgetPlugin();
                columnPlugin.tableViewWillDisplayCell(aTableView, aCell, aTableColumn, rowIndex);
            }
        }
        protected EOTableAssociation _tableAssociation() {
            return (EOTableAssociation)association();
        }
        // optional table datasource methods
        public boolean tableViewShouldEditLocation(NSTableView aTableView, NSTableColumn aTableColumn, int rowIndex) {
            // The column association decides editability per row; a column without one is never
            // editable.
            Object columnAssociation = aTableColumn.identifier();
            if (columnAssociation instanceof EOTableColumnAssociation) {
                return ((EOTableColumnAssociation)columnAssociation).isEditableAtRow(rowIndex);
            }
            return false;
        }

        // Delegation methods for NSTableView
        // optional
        public void tableViewSelectionDidChange(NSNotification notification) {
            // Selection changes made while the flag is set are not reported to the association.
            // This covers reloadData, deselectAll and selectRow in the update methods, and the
            // time during an accepted edit.
            if (_ignoreChanges) {
                return;
            }
            ((EOTableAssociation)association()).tableDidChangeSelection();
        }
        public void tableViewColumnDidMove(NSNotification notification) {
            // Moving a column changes the column order, so index-based lookups such as
            // tableColumnAssociationForColumnAtIndex answer differently afterwards; the
            // association is told through _columnsDidChange.
            _columnsDidChange();
        }

        // Delegation methods for text fields
        public boolean controlTextShouldBeginEditing(NSControl control, NSText fieldEditor) {
            // editedColumn is -1 when no table cell is being edited, so text editing that is not a
            // table cell edit is refused here.
            if (editingColumnIndex() < 0) {
                return false;
            }
            EOCocoaTableColumnPlugin columnPlugin = (EOCocoaTableColumnPlugin)tableColumnAssociationForColumnAtIndex(editingColumnIndex()).widgetPlugin();

            // The column plugin's answer is also stored in the flag. An accepted edit therefore
            // blocks table updates until controlIsValidObject or the end of the edit clears it.
            _ignoreChanges = columnPlugin.controlTextShouldBeginEditing(control, fieldEditor);
            return _ignoreChanges;
        }
        public boolean controlDidFailToFormatStringErrorDescription(NSControl control, String string, String error) {
            // If no cell is being edited, the selected column is used instead. With neither, true
            // is returned, which Cocoa treats as accepting the unformatted string.
            int col = (editingColumnIndex() >= 0) ? editingColumnIndex() : ((NSTableView)widget()).selectedColumn();
            if (col < 0) {
                return true;
            } else {
                EOCocoaTableColumnPlugin columnPlugin = (EOCocoaTableColumnPlugin)tableColumnAssociationForColumnAtIndex(col).widgetPlugin();
    
                return columnPlugin.controlDidFailToFormatStringErrorDescription(control, string, error);
            }
        }
        public void controlTextDidChange(NSNotification notification) {
            // Text changes that happen outside a table cell edit are not passed to any column
            // plugin.
            if (editingColumnIndex() >= 0) {
                EOCocoaTableColumnPlugin columnPlugin = (EOCocoaTableColumnPlugin)tableColumnAssociationForColumnAtIndex(editingColumnIndex()).widgetPlugin();
                columnPlugin.controlTextDidChange(notification);
            }
        }
        public boolean controlIsValidObject(NSControl control, Object object) {
            if (editingColumnIndex() < 0) {
                return false;
            } else {
                EOCocoaTableColumnPlugin columnPlugin = (EOCocoaTableColumnPlugin)tableColumnAssociationForColumnAtIndex(editingColumnIndex()).widgetPlugin();
    
                // Only a valid object clears the flag; after a rejected value, table updates stay
                // blocked while the user remains in the edit.
                if (columnPlugin.controlIsValidObject(control, object)) {
                    _ignoreChanges = false;
                    return true;
                } else {
                    return false;
                }
            }
        }
        public void controlTextDidEndEditing(NSNotification notification) {
            // However the edit ended, even aborted without validation, table updates are allowed
            // again.
            _ignoreChanges = false;
        }
   }
    /**
     * Receives every data source and delegate call from the table and reaches this plugin's state
     * and association through the enclosing instance. It is created in establishConnection and set
     * to null in breakConnection.
     */
    private _TableAdaptor _tableAdaptor;

    /**
     * Recovers the association from a table by reading its delegate, which must be a _TableAdaptor
     * when set. Returns null for a table with no delegate, such as one not yet connected or
     * already disconnected.
     */
    static EOTableAssociation _tableAssociationForWidget(Object aWidget) {
        Object delegate = ((NSTableView)aWidget).delegate();
        if (delegate != null) {
            return ((_TableAdaptor)delegate)._tableAssociation();
        }
        return null;
    }
    public EOCocoaTableViewPlugin(EOWidgetAssociation anAssociation, Object aWidget) {
        super(anAssociation, aWidget);
        // Starts in ignoring mode so that update calls made before establishConnection leave the
        // table untouched.
        _ignoreChanges = true;
    }
    public void establishConnection() {
        _tableAdaptor = new _TableAdaptor();
        // Retained through EOCocoaUtilities while the table refers to it; breakConnection clears
        // both table references before releasing it.
        EOCocoaUtilities.retainObject(_tableAdaptor);

        NSTableView _table = (NSTableView)widget();
        _table.setDataSource(_tableAdaptor);
        _table.setDelegate(_tableAdaptor);
        // Updates are accepted only once the adaptor is installed.
        _ignoreChanges = false;
    }
    public void breakConnection() {
        // Set first so that selection notifications raised while detaching are not forwarded.
        _ignoreChanges = true;

        NSTableView _table = (NSTableView)widget();
        _table.setDataSource(null);
        _table.setDelegate(null);

        EOCocoaUtilities.releaseObject(_tableAdaptor);
        _tableAdaptor = null;
    }
    /**
     * Names the two table keys this plugin sets, matching setDataSource and setDelegate in
     * establishConnection.
     */
    public String[] widgetKeysTaken() {
        return new String[] {"dataSource", "delegate"};
    }

    public void updateTableContents(int rowCount) {
        // Skipped while the flag is already set: before establishConnection, after
        // breakConnection, and during an accepted edit. So the table is never reloaded under a
        // cell the user is editing.
        if (!_ignoreChanges) {
            _ignoreChanges = true;
        try {
                ((NSTableView)widget()).reloadData();
            } finally {
                // Reset in finally so that an exception from reloadData does not block every later
                // update.
                _ignoreChanges = false;
            }
        }
    }

    public void updateSelectionIndexes(int[] selectionIndexes) {
        if (!_ignoreChanges) {
            _ignoreChanges = true;
            try {
                NSTableView _table = ((NSTableView)widget());
                boolean ok = false;
                boolean _multiSelect = _table.allowsMultipleSelection();
                int _selectedRows = _table.numberOfSelectedRows();
                
                // The current selection is kept only when it already matches: one selected row
                // equal to the single requested index, or nothing selected and nothing requested.
                // A selection of two or more rows is always rebuilt. Example: with row 3 selected,
                // a request for {3} leaves the table alone; a request for {3, 5} deselects all and
                // then selects 3 and 5.
                if (_selectedRows == 1) {
                    ok = (selectionIndexes.length == 1 && _selectedRows == 1 && selectionIndexes[0] == _table.selectedRow());
                } else if (_selectedRows == 0) {
                    ok = (selectionIndexes.length == 0);
                }
                if (!ok) {
                    _table.deselectAll(this);
        
                    for (int i = 0; i < selectionIndexes.length; i++) {
                        // The extend argument is the table's multiple-selection setting. On a
                        // single-selection table each call therefore replaces the previous
                        // selection, and only the last index stays selected.
                        _table.selectRow(selectionIndexes[i], _multiSelect);
                    }
                }
            } finally {
                _ignoreChanges = false;
            }
        }
    }
    public int[] selectionIndexes() {
        NSTableView _table = (NSTableView)widget();
        NSEnumerator _enum = _table.selectedRowEnumerator();
        // The array is sized by the selected row count and filled in order from the enumerator,
        // which yields each selected row as an Integer.
        int _selectedRows[] = new int[_table.numberOfSelectedRows()];
        int index = 0;
        while (_enum.hasMoreElements()) {
            _selectedRows[index++] = ((Integer)_enum.nextElement()).intValue();
        }
        return _selectedRows;
    }
    public int editingColumnIndex() {
        // Both editing indexes come straight from the table's editedColumn and editedRow, which
        // are -1 when no cell is being edited.
        return ((NSTableView)widget()).editedColumn();
    }
    public int editingRowIndex() {
        return ((NSTableView)widget()).editedRow();
    }
    public int numberOfColumns() {
        return ((NSTableView)widget()).numberOfColumns();
    }
    public EOTableColumnAssociation associationForColumnAtIndex(int index) {
        // Unlike tableColumnAssociationForColumnAtIndex, this makes no range check, so index must
        // name an existing column.
        Object _columnAssociation = ((NSTableColumn)((NSTableView)widget()).tableColumns().objectAtIndex(index)).identifier();
        if (_columnAssociation instanceof EOTableColumnAssociation) {
            return (EOTableColumnAssociation)_columnAssociation;
        }
        return null;
    }
    public EOTableAssociation existingTableAssociation() {
        return _tableAssociationForWidget(widget());
    }

    public EOTableColumnAssociation tableColumnAssociationForColumnAtIndex(int index) {
        // Returns null for a negative index such as the -1 from editingColumnIndex, for an index
        // past the last column, and for a column whose identifier is not an association.
        if (index >= 0) {
            NSArray _tableColumns = ((NSTableView)widget()).tableColumns();
            if (index < _tableColumns.count()) {
                Object _columnAssociation = ((NSTableColumn)_tableColumns.objectAtIndex(index)).identifier();
                if (_columnAssociation instanceof EOTableColumnAssociation) {
                    return (EOTableColumnAssociation)_columnAssociation;
                }
            }
        }
        return null;
    }
    /**
     * Called by the adaptor when a column is moved.
     */
    protected void _columnsDidChange() {
        ((EOTableAssociation)association()).tableDidChangeColumns();
    }
}
