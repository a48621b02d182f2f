// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

/** Guards an array with its own lock. */
public class _NSThreadsafeMutableArray {
    private final NSMutableArray _array;

    public _NSThreadsafeMutableArray(NSMutableArray array) {
        _array = array;
    }

    public synchronized boolean containsObject(Object object) {
        return _array._objects.contains(object);
    }

    public synchronized void addObjectIfAbsent(Object object) {
        if (!containsObject(object)) {
            _array.addObject(object);
        }
    }

    public synchronized void removeObject(Object object) {
        _array._objects.remove(object);
    }
}
