// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

public class NSMutableArray extends NSArray {
    public NSMutableArray() {
        super(new Object[0]);
    }

    public void addObject(Object object) {
        _objects.add(object);
    }

    public int indexOfIdenticalObject(Object object) {
        for (int i = 0; i < _objects.size(); i++) {
            if (_objects.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    public void removeObjectAtIndex(int index) {
        _objects.remove(index);
    }
}
