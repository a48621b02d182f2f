// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

public class NSTextField extends NSControl {
    NSActionCell _newCell() {
        return new NSTextFieldCell();
    }

    public NSColor textColor() {
        return ((NSTextFieldCell) _cell).textColor();
    }

    public void setTextColor(NSColor color) {
        ((NSTextFieldCell) _cell).setTextColor(color);
    }

    public void setBackgroundColor(NSColor color) {
        ((NSTextFieldCell) _cell).setBackgroundColor(color);
    }
}
