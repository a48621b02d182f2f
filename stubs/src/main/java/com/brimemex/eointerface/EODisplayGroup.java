// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

import com.brimemex.foundation.NSArray;
import com.brimemex.foundation.NSDelayedCallbackCenter;
import java.util.ArrayList;
import java.util.List;

/** Rows (java.util.Map objects) and selection indexes; a change queues one redisplay of the bound associations. */
public class EODisplayGroup {
    private final List<EOAssociation> _observers = new ArrayList<EOAssociation>();
    private List<Object> _objects = new ArrayList<Object>();
    private int[] _selectionIndexes = new int[0];
    private boolean _redisplayQueued;
    private boolean _validatesChangesImmediately;
    private boolean _fetchesOnLoad;
    private boolean _usesOptimisticRefresh;
    private NSArray _localKeys;

    public List displayedObjects() {
        return _objects;
    }

    public void setObjectArray(List objects) {
        _objects = new ArrayList<Object>(objects);
        redisplay();
    }

    public int[] selectionIndexes() {
        return _selectionIndexes.clone();
    }

    public void setSelectionIndexes(int[] indexes) {
        _selectionIndexes = indexes.clone();
        redisplay();
    }

    public Object selectedObject() {
        return _selectionIndexes.length > 0 && _selectionIndexes[0] < _objects.size() ? _objects.get(_selectionIndexes[0]) : null;
    }

    /** Queues one call of subjectChanged on every association bound to the group. */
    public void redisplay() {
        if (!_redisplayQueued) {
            _redisplayQueued = true;
            NSDelayedCallbackCenter.defaultCenter().performCallback(() -> {
                _redisplayQueued = false;
                for (EOAssociation association : new ArrayList<EOAssociation>(_observers)) {
                    association.subjectChanged();
                }
            });
        }
    }

    void _addObserver(EOAssociation association) {
        if (!_observers.contains(association)) {
            _observers.add(association);
        }
    }

    void _removeObserver(EOAssociation association) {
        _observers.remove(association);
    }

    public boolean validatesChangesImmediately() {
        return _validatesChangesImmediately;
    }

    public void setValidatesChangesImmediately(boolean flag) {
        _validatesChangesImmediately = flag;
    }

    public boolean fetchesOnLoad() {
        return _fetchesOnLoad;
    }

    public void setFetchesOnLoad(boolean flag) {
        _fetchesOnLoad = flag;
    }

    public boolean usesOptimisticRefresh() {
        return _usesOptimisticRefresh;
    }

    public void setUsesOptimisticRefresh(boolean flag) {
        _usesOptimisticRefresh = flag;
    }

    public NSArray localKeys() {
        return _localKeys;
    }

    public void setLocalKeys(NSArray keys) {
        _localKeys = keys;
    }
}
