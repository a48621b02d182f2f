package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSRunLoop;
import com.brimemex.eointerface.EOAssociation;
import com.brimemex.eointerface.EODisplayGroup;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Plays the application's part for the tests: rows, display groups, bindings and the run loop. */
class Fixture {
    /** Shows numbers as "#n" and reads them back. */
    static class Numbers extends NSFormatter {
        public String stringForObjectValue(Object object) {
            return "#" + object;
        }

        public Object objectValueForString(String string) throws ParsingException {
            try {
                return Integer.valueOf(string.replace("#", ""));
            } catch (NumberFormatException e) {
                throw new ParsingException("'" + string + "' is no number");
            }
        }
    }

    /** A row that counts how often each key is written. */
    static class Row extends HashMap<String, Object> {
        final Map<String, Integer> writes = new HashMap<String, Integer>();

        public Object put(String key, Object value) {
            writes.merge(key, 1, Integer::sum);
            return super.put(key, value);
        }
    }

    static Row row(Object... keysAndValues) {
        Row row = new Row();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        row.writes.clear();
        return row;
    }

    /** A display group of the rows, the first one selected. */
    static EODisplayGroup group(Map... rows) {
        EODisplayGroup group = new EODisplayGroup();
        group.setObjectArray(Arrays.asList(rows));
        group.setSelectionIndexes(new int[] { 0 });
        turn();
        return group;
    }

    /** Binds each (aspect, source, key) triple, connects the association and turns the run loop. */
    static <T extends EOAssociation> T connect(T association, Object... aspectsSourcesKeys) {
        for (int i = 0; i < aspectsSourcesKeys.length; i += 3) {
            association.bindAspect((String) aspectsSourcesKeys[i], aspectsSourcesKeys[i + 1], (String) aspectsSourcesKeys[i + 2]);
        }
        association.establishConnection();
        turn();
        return association;
    }

    /** Writes a row's value as another part of the application would, and turns the run loop. */
    static void change(EODisplayGroup group, Map row, String key, Object value) {
        row.put(key, value);
        group.redisplay();
        turn();
    }

    static void turn() {
        NSRunLoop.currentRunLoop().runUntilDate(new NSDate());
    }

    /** What the action printed on standard output. */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
