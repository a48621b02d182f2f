// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

public class NSImageView extends NSControl {
    private NSImage _image;

    public NSImage image() {
        return _image;
    }

    public void setImage(NSImage image) {
        _image = image;
    }
}
