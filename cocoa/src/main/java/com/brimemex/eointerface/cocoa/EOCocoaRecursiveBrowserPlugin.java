/*
 * Declares an empty package-private class with no members.
 */
package com.brimemex.eointerface.cocoa;

class EOCocoaRecursiveBrowserPlugin {
}
