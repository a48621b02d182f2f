// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A method name and its parameter classes, invoked by reflection on a target. */
public class NSSelector {
    private final String _name;
    private final Class[] _parameterTypes;

    public NSSelector(String name, Class[] parameterTypes) {
        _name = name;
        _parameterTypes = parameterTypes;
    }

    public int parameterCount() {
        return _parameterTypes.length;
    }

    public Object invoke(Object target, Object[] arguments) {
        try {
            return _call(target.getClass().getMethod(_name, _parameterTypes), target, arguments);
        } catch (NoSuchMethodException e) {
            throw new NSException(target.getClass().getName() + " does not respond to " + _name);
        }
    }

    /** Calls the public method of that name and argument count, the way delegates are called; answers absent where the target has none. */
    public static Object _send(Object target, String name, Object absent, Object... arguments) {
        if (target != null) {
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == arguments.length) {
                    return _call(method, target, arguments);
                }
            }
        }
        return absent;
    }

    private static Object _call(Method method, Object target, Object[] arguments) {
        try {
            // The adaptors are private inner classes.
            method.setAccessible(true);
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new NSException(e.getCause().toString());
        } catch (IllegalAccessException e) {
            throw new NSException(e.toString());
        }
    }
}
