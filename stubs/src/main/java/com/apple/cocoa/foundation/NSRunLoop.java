// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** One queue of calls a thread; the host turns it with runUntilDate. */
public class NSRunLoop {
    private static final ThreadLocal<NSRunLoop> _loops = ThreadLocal.withInitial(NSRunLoop::new);
    private final List<Object[]> _queue = new ArrayList<Object[]>();

    public static NSRunLoop currentRunLoop() {
        return _loops.get();
    }

    public void performSelectorWithOrder(NSSelector selector, Object target, Object argument, int order, NSArray modes) {
        _queue.add(new Object[] { selector, target, argument, order });
    }

    /** Performs what was queued before this turn, lowest order first. */
    public void runUntilDate(NSDate date) {
        List<Object[]> calls = new ArrayList<Object[]>(_queue);
        _queue.clear();
        calls.sort(Comparator.comparingInt(call -> (Integer) call[3]));
        for (Object[] call : calls) {
            ((NSSelector) call[0]).invoke(call[1], new Object[] { call[2] });
        }
    }
}
