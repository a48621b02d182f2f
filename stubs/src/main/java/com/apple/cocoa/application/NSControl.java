// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSSelector;

/** A view whose state is kept in its cell. */
public class NSControl extends NSView {
    final NSActionCell _cell = _newCell();
    private Object _delegate;

    public NSControl() {
        _cell._controlView = this;
    }

    NSActionCell _newCell() {
        return new NSActionCell();
    }

    public Object delegate() {
        return _delegate;
    }

    public void setDelegate(Object delegate) {
        _delegate = delegate;
    }

    public void setTarget(Object target) {
        _cell.setTarget(target);
    }

    public void setAction(NSSelector action) {
        _cell.setAction(action);
    }

    public boolean isEnabled() {
        return _cell.isEnabled();
    }

    public void setEnabled(boolean flag) {
        _cell.setEnabled(flag);
    }

    public boolean isEditable() {
        return _cell.isEditable();
    }

    public void setEditable(boolean flag) {
        _cell.setEditable(flag);
    }

    public Object objectValue() {
        return _cell.objectValue();
    }

    public void setObjectValue(Object value) {
        _cell.setObjectValue(value);
    }

    public String stringValue() {
        return _cell.stringValue();
    }

    public void setStringValue(String string) {
        _cell.setStringValue(string);
    }

    public NSFormatter formatter() {
        return _cell.formatter();
    }

    public void setFormatter(NSFormatter formatter) {
        _cell.setFormatter(formatter);
    }

    public NSFont font() {
        return _cell.font();
    }

    public void setFont(NSFont font) {
        _cell.setFont(font);
    }

    /** The field editor while this control is edited, else null. */
    public NSText currentEditor() {
        NSWindow window = window();
        NSText editor = window != null ? window.fieldEditor(true, this) : null;
        return editor != null && editor._control == this ? editor : null;
    }

    /** Only a control in a window is edited, in the window's field editor, so elsewhere there is nothing to commit. */
    public void validateEditing() {
    }

    /** The user's click, handled by the cell, whose control view is this control (a disabled control ignores it). */
    public void performClick(Object sender) {
        _cell.performClick(sender);
    }

    /** The cell that the field editor edits. */
    NSCell _editedCell() {
        return _cell;
    }

    void _editEnded(Object value, boolean commit) {
        if (commit) {
            _editedCell().setObjectValue(value);
        }
    }
}
