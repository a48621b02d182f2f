// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

public class NSFontManager {
    public static final int ItalicFontMask = 1;
    public static final int BoldFontMask = 2;
    public static final int UnboldFontMask = 4;
    public static final int UnitalicFontMask = 16777216;
    private static final NSFontManager _sharedFontManager = new NSFontManager();

    public static NSFontManager sharedFontManager() {
        return _sharedFontManager;
    }

    /** Adds the trait, or for the unbold and unitalic masks removes bold or italic. */
    public NSFont convertFontToHaveTrait(NSFont font, int trait) {
        int traits = font.traits();
        if (trait == UnboldFontMask) {
            traits &= ~BoldFontMask;
        } else if (trait == UnitalicFontMask) {
            traits &= ~ItalicFontMask;
        } else {
            traits |= trait;
        }
        return new NSFont(traits);
    }
}
