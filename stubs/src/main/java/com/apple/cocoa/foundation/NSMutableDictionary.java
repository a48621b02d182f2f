// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

import java.util.HashMap;
import java.util.Map;

public class NSMutableDictionary {
    private final Map<Object, Object> _map = new HashMap<Object, Object>();

    public Object objectForKey(Object key) {
        return _map.get(key);
    }

    public void setObjectForKey(Object object, Object key) {
        _map.put(key, object);
    }
}
