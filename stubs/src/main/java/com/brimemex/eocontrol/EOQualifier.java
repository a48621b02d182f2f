// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eocontrol;

import com.brimemex.foundation.NSArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A qualifier parsed from "key op value" terms joined by and/or; op is one of = != < > <= >= like,
 * and value a quoted string, a number, or %@ for the next argument.
 */
public class EOQualifier {
    private static final Pattern Term = Pattern.compile("\\s*([A-Za-z_][\\w.]*)\\s*(!=|<=|>=|=|<|>|(?i:like)\\b)\\s*('[^']*'|-?\\d+(?:\\.\\d+)?|%@)\\s*");
    private static final Pattern Join = Pattern.compile("(?i)(and|or)\\b");
    private final String _text;

    private EOQualifier(String text) {
        _text = text;
    }

    public static EOQualifier qualifierWithQualifierFormat(String format, NSArray arguments) {
        StringBuilder text = new StringBuilder();
        Matcher term = Term.matcher(format);
        Matcher join = Join.matcher(format);
        int argument = 0;
        int at = 0;
        while (true) {
            if (!term.region(at, format.length()).lookingAt()) {
                throw new IllegalArgumentException("No term at position " + at + " of qualifier format '" + format + "'");
            }
            String value = term.group(3);
            if (value.equals("%@")) {
                if (argument >= arguments.count()) {
                    throw new IllegalArgumentException("Too few arguments for qualifier format '" + format + "'");
                }
                Object object = arguments.objectAtIndex(argument++);
                value = object instanceof Number ? object.toString() : "'" + object + "'";
            }
            text.append(term.group(1)).append(' ').append(term.group(2).toLowerCase()).append(' ').append(value);
            at = term.end();
            if (at == format.length()) {
                return new EOQualifier(text.toString());
            }
            if (!join.region(at, format.length()).lookingAt()) {
                throw new IllegalArgumentException("No and/or at position " + at + " of qualifier format '" + format + "'");
            }
            text.append(' ').append(join.group(1).toLowerCase()).append(' ');
            at = join.end();
        }
    }

    public String toString() {
        return _text;
    }
}
