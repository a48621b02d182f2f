// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

/** Carries a checked exception out of a method that declares none. */
public class NSForwardException extends RuntimeException {
    public NSForwardException(Throwable cause) {
        super(cause);
    }
}
