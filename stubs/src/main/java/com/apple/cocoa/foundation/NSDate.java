// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

/** A moment, kept as seconds since the reference date 2001-01-01 00:00 UTC. */
public class NSDate {
    static final double ReferenceDateInSeconds = 978307200; // seconds from 1970-01-01 to 2001-01-01

    private final double _interval;

    public NSDate() {
        this(System.currentTimeMillis() / 1000.0 - ReferenceDateInSeconds);
    }

    public NSDate(double timeIntervalSinceReferenceDate) {
        _interval = timeIntervalSinceReferenceDate;
    }

    public double timeIntervalSinceReferenceDate() {
        return _interval;
    }

    public static long timeIntervalToMilliseconds(double interval) {
        return Math.round(interval * 1000);
    }

    public String toString() {
        return java.time.Instant.ofEpochMilli(timeIntervalToMilliseconds(_interval + ReferenceDateInSeconds)).toString();
    }
}
