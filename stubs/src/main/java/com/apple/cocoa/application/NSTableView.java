// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSEnumerator;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSelector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Rows from the data source, in columns. reloadData keeps what each cell shows after the delegate
 * styled it, for the host to read. Only rows are selected; there is no column selection.
 */
public class NSTableView extends NSControl {
    private final List<NSTableColumn> _columns = new ArrayList<NSTableColumn>();
    private final TreeSet<Integer> _selectedRows = new TreeSet<Integer>();
    private Object _dataSource;
    private boolean _allowsMultipleSelection;
    private NSCell[][] _displayedCells = new NSCell[0][0];
    private int _editedColumn = -1;
    private int _editedRow = -1;

    public void setDataSource(Object dataSource) {
        _dataSource = dataSource;
    }

    public void addTableColumn(NSTableColumn column) {
        column._tableView = this;
        _columns.add(column);
    }

    public void moveColumn(int from, int to) {
        _columns.add(to, _columns.remove(from));
        _notify("tableViewColumnDidMove");
    }

    public NSArray tableColumns() {
        return new NSArray(_columns.toArray());
    }

    public int numberOfColumns() {
        return _columns.size();
    }

    public int columnWithIdentifier(Object identifier) {
        for (int i = 0; i < _columns.size(); i++) {
            // Matches by identity; Cocoa compares identifiers with isEqual, so an equal but
            // distinct identifier is found there and not here.
            if (_columns.get(i).identifier() == identifier) {
                return i;
            }
        }
        return -1;
    }

    public void reloadData() {
        // Queries the data source for every cell at once, whereas Cocoa's reloadData only marks
        // the table for redisplay and asks for each visible cell while drawing.
        int rows = ((Integer) NSSelector._send(_dataSource, "numberOfRowsInTableView", 0, this)).intValue();
        _displayedCells = new NSCell[rows][_columns.size()];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < _columns.size(); column++) {
                NSTableColumn tableColumn = _columns.get(column);
                NSCell cell = tableColumn.dataCell();
                cell.setObjectValue(NSSelector._send(_dataSource, "tableViewObjectValueForLocation", null, this, tableColumn, row));
                NSSelector._send(delegate(), "tableViewWillDisplayCell", null, this, cell, tableColumn, row);
                _displayedCells[row][column] = cell._copy();
            }
        }
    }

    public int numberOfRows() {
        return _displayedCells.length;
    }

    /** What the cell at that place showed at the last reloadData. */
    public NSCell displayedCellAtLocation(int column, int row) {
        return _displayedCells[row][column];
    }

    public boolean allowsMultipleSelection() {
        return _allowsMultipleSelection;
    }

    public void setAllowsMultipleSelection(boolean flag) {
        _allowsMultipleSelection = flag;
    }

    public int numberOfSelectedRows() {
        return _selectedRows.size();
    }

    public int selectedRow() {
        // The highest selected index, whereas Cocoa answers the row that was selected or added
        // last.
        return _selectedRows.isEmpty() ? -1 : _selectedRows.last();
    }

    public int selectedColumn() {
        return -1;
    }

    public NSEnumerator selectedRowEnumerator() {
        final Iterator<Integer> rows = new ArrayList<Integer>(_selectedRows).iterator();
        return new NSEnumerator() {
            public boolean hasMoreElements() {
                return rows.hasNext();
            }

            public Object nextElement() {
                return rows.next();
            }
        };
    }

    public void deselectAll(Object sender) {
        _selectedRows.clear();
    }

    public void selectRow(int row, boolean extendSelection) {
        if (!extendSelection) {
            _selectedRows.clear();
        }
        _selectedRows.add(row);
    }

    /** The user's click on a row. */
    public void clickRow(int row) {
        selectRow(row, false);
        _notify("tableViewSelectionDidChange");
    }

    public int editedColumn() {
        return _editedColumn;
    }

    public int editedRow() {
        return _editedRow;
    }

    /** Begins editing the cell in the window's field editor, unless the delegate refuses. */
    public void editColumn(int column, int row, Object event, boolean select) {
        NSTableColumn tableColumn = _columns.get(column);
        NSWindow window = window();
        // Ignores event, select and whether the row is selected; Cocoa raises for an unselected
        // row and uses select to choose between selecting all the text and an insertion point.
        if (!_asks(delegate(), "tableViewShouldEditLocation", true, this, tableColumn, row) || !window.makeFirstResponder(this)) {
            return;
        }
        _editedColumn = column;
        _editedRow = row;
        tableColumn.dataCell().setObjectValue(NSSelector._send(_dataSource, "tableViewObjectValueForLocation", null, this, tableColumn, row));
        window._beginEditing(this);
    }

    NSCell _editedCell() {
        return _editedColumn < 0 ? null : _columns.get(_editedColumn).dataCell();
    }

    void _editEnded(Object value, boolean commit) {
        if (commit) {
            NSSelector._send(_dataSource, "tableViewSetObjectValueForLocation", null, this, value, _columns.get(_editedColumn), _editedRow);
        }
        _editedColumn = -1;
        _editedRow = -1;
    }

    private void _notify(String name) {
        NSSelector._send(delegate(), name, null, new NSNotification(this, null));
    }
}
