// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

/** Turns objects into strings and back; the host subclasses it. */
public abstract class NSFormatter {
    public abstract String stringForObjectValue(Object object) throws FormattingException;

    public abstract Object objectValueForString(String string) throws ParsingException;

    public static class FormattingException extends Exception {
        public FormattingException(String reason) {
            super(reason);
        }
    }

    public static class ParsingException extends Exception {
        public ParsingException(String reason) {
            super(reason);
        }
    }
}
