// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

/** A font reduced to its traits (NSFontManager's masks). */
public class NSFont {
    private final int _traits;

    NSFont(int traits) {
        _traits = traits;
    }

    public int traits() {
        return _traits;
    }
}
