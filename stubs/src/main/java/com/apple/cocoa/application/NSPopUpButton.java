// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSException;
import java.util.ArrayList;
import java.util.List;

/** Items by title; the first item added to a pop-up with no selection is selected. */
public class NSPopUpButton extends NSButton {
    private final List<String> _titles = new ArrayList<String>();
    private int _selectedIndex = -1;

    public void addItem(String title) {
        _titles.add(title);
        if (_selectedIndex < 0) {
            _selectedIndex = 0;
        }
    }

    public void removeAllItems() {
        _titles.clear();
        _selectedIndex = -1;
    }

    public NSArray itemTitles() {
        return new NSArray(_titles.toArray());
    }

    public int indexOfSelectedItem() {
        return _selectedIndex;
    }

    public void selectItemAtIndex(int index) {
        if (index < 0 || index >= _titles.size()) {
            throw new NSException("Item index " + index + " out of range");
        }
        _selectedIndex = index;
    }

    /** null clears the selection. */
    public void selectItem(Object item) {
        _selectedIndex = _titles.indexOf(item);
    }
}
