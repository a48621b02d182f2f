// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues callbacks until the end of the current event. Its delegate decides when that is: with no
 * delegate, or one that answers true, the queue runs at once.
 */
public class NSDelayedCallbackCenter {
    private static final NSDelayedCallbackCenter _defaultCenter = new NSDelayedCallbackCenter();
    private static _Delegate _delegate;
    private final List<Runnable> _callbacks = new ArrayList<Runnable>();

    public static NSDelayedCallbackCenter defaultCenter() {
        return _defaultCenter;
    }

    public static void _setDelegate(_Delegate delegate) {
        _delegate = delegate;
    }

    public void performCallback(Runnable callback) {
        _callbacks.add(callback);
        if (_delegate == null || _delegate._delayedCallbackCenterShouldHandleEndOfEvent(this)) {
            _runCallbacks();
        } else {
            _delegate._delayedCallbackCenterWillNeedEndOfEventNotification(this);
        }
    }

    public void _eventEnded() {
        if (_delegate != null) {
            _delegate._delayedCallbackCenterWillHandleEndOfEvent(this);
        }
        _runCallbacks();
    }

    private void _runCallbacks() {
        while (!_callbacks.isEmpty()) {
            _callbacks.remove(0).run();
        }
    }

    public interface _Delegate {
        void _delayedCallbackCenterWillNeedEndOfEventNotification(NSDelayedCallbackCenter center);

        boolean _delayedCallbackCenterShouldHandleEndOfEvent(NSDelayedCallbackCenter center);

        void _delayedCallbackCenterWillHandleEndOfEvent(NSDelayedCallbackCenter center);
    }
}
