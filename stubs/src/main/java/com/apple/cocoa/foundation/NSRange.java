// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

public class NSRange {
    private final int _location;
    private final int _length;

    public NSRange(int location, int length) {
        _location = location;
        _length = length;
    }

    public int location() {
        return _location;
    }

    public int length() {
        return _length;
    }
}
