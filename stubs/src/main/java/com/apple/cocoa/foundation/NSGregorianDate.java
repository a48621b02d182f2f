// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

public class NSGregorianDate extends NSDate {
    public NSGregorianDate(double timeIntervalSinceReferenceDate) {
        super(timeIntervalSinceReferenceDate);
    }

    public static double millisecondsToTimeInterval(long milliseconds) {
        return milliseconds / 1000.0;
    }
}
