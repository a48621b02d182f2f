// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

public class NSTextFieldCell extends NSActionCell {
    private NSColor _textColor;
    private NSColor _backgroundColor;

    public NSColor textColor() {
        return _textColor;
    }

    public void setTextColor(NSColor color) {
        _textColor = color;
    }

    public void setBackgroundColor(NSColor color) {
        _backgroundColor = color;
    }
}
