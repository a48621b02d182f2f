// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

public class _NSUtilities {
    public static final Class _ObjectClass = Object.class;
    private static boolean _principalClassLoadingWarningsNeeded = true;

    /** Zero is false, any other number true. */
    public static boolean convertNumberIntoBooleanValue(Number number) {
        return number.doubleValue() != 0;
    }

    public static boolean _principalClassLoadingWarningsNeeded() {
        return _principalClassLoadingWarningsNeeded;
    }

    public static void _setPrincipalClassLoadingWarningsNeeded(boolean flag) {
        _principalClassLoadingWarningsNeeded = flag;
    }
}
