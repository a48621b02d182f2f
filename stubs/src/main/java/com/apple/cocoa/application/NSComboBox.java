// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSException;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSelector;
import java.util.ArrayList;
import java.util.List;

/** Items of its own, or from the data source; the string value follows the selected item. */
public class NSComboBox extends NSTextField {
    private final List<Object> _items = new ArrayList<Object>();
    private Object _dataSource;
    private boolean _usesDataSource;
    private int _selectedIndex = -1;

    public void addItemWithObjectValue(Object object) {
        _items.add(object);
    }

    public Object dataSource() {
        return _dataSource;
    }

    public void setDataSource(Object dataSource) {
        _dataSource = dataSource;
    }

    public void setUsesDataSource(boolean flag) {
        _usesDataSource = flag;
    }

    /** Items are asked of the data source whenever they are needed, so nothing is kept to reload. */
    public void reloadData() {
    }

    public int numberOfItems() {
        return _usesDataSource ? ((Integer) NSSelector._send(_dataSource, "numberOfItemsInComboBox", 0, this)).intValue() : _items.size();
    }

    public Object itemObjectValueAtIndex(int index) {
        return _usesDataSource ? NSSelector._send(_dataSource, "comboBoxObjectValueForItemAtIndex", null, this, index) : _items.get(index);
    }

    public int indexOfSelectedItem() {
        return _selectedIndex;
    }

    public void selectItemAtIndex(int index) {
        if (index < 0 || index >= numberOfItems()) {
            throw new NSException("Item index " + index + " out of range");
        }
        _selectedIndex = index;
        setObjectValue(itemObjectValueAtIndex(index));
        _selectionDidChange();
    }

    public void deselectItemAtIndex(int index) {
        if (index >= 0 && index == _selectedIndex) {
            _selectedIndex = -1;
            _selectionDidChange();
        }
    }

    private void _selectionDidChange() {
        NSSelector._send(delegate(), "comboBoxSelectionDidChange", null, new NSNotification(this, null));
    }
}
