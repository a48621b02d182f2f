// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

public class NSTableColumn {
    private final NSCell _dataCell = new NSTextFieldCell();
    private Object _identifier;
    NSTableView _tableView;

    public Object identifier() {
        return _identifier;
    }

    public void setIdentifier(Object identifier) {
        _identifier = identifier;
    }

    public NSCell dataCell() {
        return _dataCell;
    }

    public NSTableView tableView() {
        return _tableView;
    }
}
