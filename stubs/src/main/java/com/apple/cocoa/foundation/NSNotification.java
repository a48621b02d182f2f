// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

public class NSNotification {
    private final Object _object;
    private final NSMutableDictionary _userInfo;

    public NSNotification(Object object, NSMutableDictionary userInfo) {
        _object = object;
        _userInfo = userInfo;
    }

    public Object object() {
        return _object;
    }

    public NSMutableDictionary userInfo() {
        return _userInfo;
    }
}
