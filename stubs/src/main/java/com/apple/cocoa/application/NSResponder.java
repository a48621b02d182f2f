// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

public class NSResponder {
    /** Asks a delegate by method name; a delegate without that method answers absent. */
    static boolean _asks(Object delegate, String name, boolean absent, Object... arguments) {
        return ((Boolean) NSSelector._send(delegate, name, absent, arguments)).booleanValue();
    }
}
