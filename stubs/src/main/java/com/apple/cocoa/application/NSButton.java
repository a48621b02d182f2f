// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

public class NSButton extends NSControl {
    NSActionCell _newCell() {
        return new NSButtonCell();
    }

    public int state() {
        return _cell.state();
    }

    public void setState(int state) {
        _cell.setState(state);
    }

    public boolean allowsMixedState() {
        return ((NSButtonCell) _cell).allowsMixedState();
    }

    public void setAllowsMixedState(boolean flag) {
        ((NSButtonCell) _cell).setAllowsMixedState(flag);
    }
}
