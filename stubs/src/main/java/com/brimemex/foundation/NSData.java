// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

public class NSData {
    private final byte[] _bytes;

    public NSData(byte[] bytes) {
        _bytes = bytes.clone();
    }

    public byte[] bytes() {
        return _bytes.clone();
    }
}
