// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

public class NSActionCell extends NSCell {
    private Object _target;
    private NSSelector _action;

    public void setTarget(Object target) {
        _target = target;
    }

    public void setAction(NSSelector action) {
        _action = action;
    }

    /** The user's click: sends the action to the target, with the control view as sender; a disabled cell ignores it. */
    public void performClick(Object sender) {
        if (!isEnabled()) {
            return;
        }
        _click();
        _sendAction(controlView());
    }

    void _click() {
    }

    void _sendAction(Object sender) {
        if (_target != null && _action != null) {
            _action.invoke(_target, _action.parameterCount() == 1 ? new Object[] { sender } : new Object[0]);
        }
    }
}
