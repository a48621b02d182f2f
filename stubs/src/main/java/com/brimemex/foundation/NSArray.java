// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

import java.util.ArrayList;
import java.util.List;

public class NSArray {
    public static final NSArray EmptyArray = new NSArray();
    final List<Object> _objects = new ArrayList<Object>();

    public int count() {
        return _objects.size();
    }

    public Object objectAtIndex(int index) {
        return _objects.get(index);
    }
}
