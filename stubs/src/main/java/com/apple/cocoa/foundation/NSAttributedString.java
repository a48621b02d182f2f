// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

import java.nio.charset.StandardCharsets;

/** Reads rich text data; only the document type is kept, in the given attributes. */
public class NSAttributedString {
    public NSAttributedString(NSData data, NSMutableDictionary attributes) {
        String head = new String(data.bytes(0, Math.min(5, data.length())), StandardCharsets.ISO_8859_1);
        // RTFD is the stand-in's own flat form, "rtfd" followed by RTF (see NSText).
        if (head.startsWith("rtfd")) {
            attributes.setObjectForKey("NSRTFD", "DocumentType");
        } else if (head.equals("{\\rtf")) {
            attributes.setObjectForKey("NSRTF", "DocumentType");
        }
    }
}
