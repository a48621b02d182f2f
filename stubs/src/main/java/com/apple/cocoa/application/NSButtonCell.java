// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

public class NSButtonCell extends NSActionCell {
    private boolean _allowsMixedState;

    public boolean allowsMixedState() {
        return _allowsMixedState;
    }

    public void setAllowsMixedState(boolean flag) {
        _allowsMixedState = flag;
    }

    /** A click flips the state between on and off. */
    void _click() {
        setState(state() == OnState ? OffState : OnState);
    }
}
