// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

public class NSView extends NSResponder {
    private NSView _superview;
    NSWindow _window;

    public void addSubview(NSView view) {
        view._superview = this;
    }

    public NSWindow window() {
        return _window != null ? _window : _superview != null ? _superview.window() : null;
    }

    /** The superview, or the window for its content view. */
    public NSResponder nextResponder() {
        return _superview != null ? _superview : _window;
    }
}
