// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSData;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/** Image data decoded with javax.imageio; data that does not decode gives an image with no pixels. */
public class NSImage {
    private BufferedImage _image;

    public NSImage(NSData data) {
        try {
            _image = ImageIO.read(new ByteArrayInputStream(data.bytes(0, data.length())));
        } catch (IOException e) {
            _image = null;
        }
    }

    /** TIFF bytes written with javax.imageio, or null for data that did not decode. */
    public NSData TIFFRepresentation() {
        if (_image == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(_image, "tiff", out);
            return new NSData(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }
}
