/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brimemex.eointerface.cocoa;

class EOCocoaRadioMatrixPlugin$1 {
}
