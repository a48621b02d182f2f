// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSelector;

/** Holds the first responder and the field editor in which text controls are edited. */
public class NSWindow extends NSResponder {
    private final NSView _contentView = new NSView();
    private final NSText _fieldEditor = new NSText();
    private NSResponder _firstResponder = this;

    public NSWindow() {
        _contentView._window = this;
    }

    public NSView contentView() {
        return _contentView;
    }

    public NSResponder firstResponder() {
        return _firstResponder;
    }

    /**
     * Both arguments are ignored and the one editor always exists; Cocoa answers null when
     * createWhenNeeded is false and no editor exists yet.
     */
    public NSText fieldEditor(boolean createWhenNeeded, Object object) {
        return _fieldEditor;
    }

    /** Ends the editing under way first; false, keeping the current responder, when that is refused. */
    public boolean makeFirstResponder(NSResponder responder) {
        if (_fieldEditor._control != null && !_endEditing()) {
            return false;
        }
        if (_firstResponder instanceof NSText && _firstResponder != _fieldEditor
                && !_asks(((NSText) _firstResponder)._delegate, "textShouldEndEditing", true, _firstResponder)) {
            return false;
        }
        // Neither resignFirstResponder nor acceptsFirstResponder is consulted, and null is stored
        // as is, whereas Cocoa makes the window first responder for null.
        _firstResponder = responder;
        if (responder instanceof NSText) {
            ((NSText) responder)._changed = false;
        } else if (responder instanceof NSControl) {
            NSCell cell = ((NSControl) responder)._editedCell();
            if (cell != null && cell.isEditable() && (cell instanceof NSTextFieldCell || cell instanceof NSFormCell)) {
                _beginEditing((NSControl) responder);
            }
        }
        return true;
    }

    /** Ends editing without asking anyone; the typed text is dropped. */
    public void endEditingForObject(Object object) {
        NSControl control = _fieldEditor._control;
        if (control != null) {
            _editEnded(control, null, false);
            _firstResponder = this;
        }
    }

    void _beginEditing(NSControl control) {
        _fieldEditor._string = control._editedCell().stringValue();
        _fieldEditor._control = control;
        _fieldEditor._changed = false;
        _fieldEditor._replacesAll = true;
        _firstResponder = _fieldEditor;
    }

    private boolean _endEditing() {
        NSControl control = _fieldEditor._control;
        Object delegate = control.delegate();
        String string = _fieldEditor.string();
        Object value = string;
        NSFormatter formatter = control._editedCell().formatter();
        if (formatter != null) {
            try {
                value = formatter.objectValueForString(string);
            } catch (NSFormatter.ParsingException e) {
                if (!_asks(delegate, "controlDidFailToFormatStringErrorDescription", false, control, string, e.getMessage())) {
                    return false;
                }
            }
        }
        if (!_asks(delegate, "controlIsValidObject", true, control, value)
                || !_asks(delegate, "controlTextShouldEndEditing", true, control, _fieldEditor)) {
            return false;
        }
        _editEnded(control, value, true);
        return true;
    }

    /** However editing ends, the control's delegate then gets controlTextDidEndEditing. */
    private void _editEnded(NSControl control, Object value, boolean commit) {
        _fieldEditor._control = null;
        control._editEnded(value, commit);
        NSSelector._send(control.delegate(), "controlTextDidEndEditing", null, new NSNotification(control, null));
    }
}
