// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

/** A colour by name. */
public class NSColor {
    private static final NSColor _textColor = new NSColor("textColor");
    private static final NSColor _textBackgroundColor = new NSColor("textBackgroundColor");
    private final String _name;

    public NSColor(String name) {
        _name = name;
    }

    public static NSColor textColor() {
        return _textColor;
    }

    public static NSColor textBackgroundColor() {
        return _textBackgroundColor;
    }

    public String toString() {
        return _name;
    }
}
