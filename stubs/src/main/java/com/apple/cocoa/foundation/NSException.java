// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

public class NSException extends RuntimeException {
    public NSException(String reason) {
        super(reason);
    }
}
