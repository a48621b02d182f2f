// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

public class NSData {
    private final byte[] _bytes;

    public NSData(byte[] bytes) {
        _bytes = bytes.clone();
    }

    public int length() {
        return _bytes.length;
    }

    public byte[] bytes(int location, int length) {
        return java.util.Arrays.copyOfRange(_bytes, location, location + length);
    }
}
