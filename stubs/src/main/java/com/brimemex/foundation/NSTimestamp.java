// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

/** A moment in milliseconds since 1970-01-01 UTC. */
public class NSTimestamp extends java.util.Date {
    public NSTimestamp(long milliseconds) {
        super(milliseconds);
    }
}
