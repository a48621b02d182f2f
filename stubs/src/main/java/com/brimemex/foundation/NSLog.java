// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

public class NSLog {
    public static final Logger debug = new Logger();
    private static boolean _inInitPhase;

    public static boolean _inInitPhase() {
        return _inInitPhase;
    }

    public static void _setInInitPhase(boolean flag) {
        _inInitPhase = flag;
    }

    /** Prints each line to standard output. */
    public static class Logger {
        public void appendln(Object line) {
            System.out.println(line);
        }
    }
}
