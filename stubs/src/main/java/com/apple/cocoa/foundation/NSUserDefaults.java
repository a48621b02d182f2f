// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

import java.util.HashMap;
import java.util.Map;

public class NSUserDefaults {
    private static final NSUserDefaults _standard = new NSUserDefaults();
    private final Map<String, Object> _values = new HashMap<String, Object>();

    public static NSUserDefaults standardUserDefaults() {
        return _standard;
    }

    public Object objectForKey(String key) {
        return _values.get(key);
    }

    public void setObjectForKey(Object value, String key) {
        _values.put(key, value);
    }
}
