// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSFormatter;

public class NSCell implements Cloneable {
    public static final int OffState = 0;
    public static final int OnState = 1;
    private Object _value;
    private NSFormatter _formatter;
    private boolean _editable;
    private boolean _selectable;
    private boolean _enabled = true;
    private NSFont _font = new NSFont(0);
    private Object _representedObject;
    private int _state = OffState;
    NSControl _controlView;

    /** While the cell is edited, its value is the field editor's text, through the formatter. */
    public Object objectValue() {
        NSText editor = _editor();
        if (editor == null) {
            return _value;
        }
        try {
            return _formatter != null ? _formatter.objectValueForString(editor.string()) : editor.string();
        } catch (NSFormatter.ParsingException e) {
            return editor.string();
        }
    }

    public void setObjectValue(Object value) {
        _value = value;
    }

    public String stringValue() {
        NSText editor = _editor();
        if (editor != null) {
            return editor.string();
        }
        if (_value == null) {
            return "";
        }
        try {
            return _formatter != null ? _formatter.stringForObjectValue(_value) : _value.toString();
        } catch (NSFormatter.FormattingException e) {
            return _value.toString();
        }
    }

    /**
     * The string is stored as is, even when a formatter is set; Cocoa's NSCell instead runs the
     * string through its formatter to get the object value.
     */
    public void setStringValue(String string) {
        _value = string;
    }

    public String title() {
        return stringValue();
    }

    public void setTitle(String title) {
        setStringValue(title);
    }

    public NSFormatter formatter() {
        return _formatter;
    }

    public void setFormatter(NSFormatter formatter) {
        _formatter = formatter;
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean flag) {
        _editable = flag;
    }

    public void setSelectable(boolean flag) {
        _selectable = flag;
    }

    public boolean isEnabled() {
        return _enabled;
    }

    public void setEnabled(boolean flag) {
        _enabled = flag;
    }

    public NSFont font() {
        return _font;
    }

    public void setFont(NSFont font) {
        _font = font;
    }

    public Object representedObject() {
        return _representedObject;
    }

    public void setRepresentedObject(Object object) {
        _representedObject = object;
    }

    public int state() {
        return _state;
    }

    public void setState(int state) {
        _state = state;
    }

    public NSView controlView() {
        return _controlView;
    }

    NSCell _copy() {
        try {
            return (NSCell) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private NSText _editor() {
        return _controlView != null && _controlView._editedCell() == this ? _controlView.currentEditor() : null;
    }
}
