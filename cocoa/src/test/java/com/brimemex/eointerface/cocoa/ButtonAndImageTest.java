/*
 * Checks the plug-ins that registerCocoaSet picks for buttons, check boxes and image views, and
 * how each moves values between a selected row and its widget. Most tests build a row and a
 * one-row display group and bind aspects with connect. They then drive the widget through
 * performClick or change the row through change, which redisplays the group and turns the run loop
 * before the assertions read the widget or the row again.
 */
package com.brimemex.eointerface.cocoa;

import static com.brimemex.eointerface.cocoa.Fixture.*;
import static org.junit.Assert.*;

import com.apple.cocoa.application.*;
import com.brimemex.eointerface.*;
import com.brimemex.foundation.NSData;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;

public class ButtonAndImageTest {
    /**
     * Action target: presses counts how often the bound "press" action ran, so a test can tell
     * whether a click reached it.
     */
    public static class Target {
        int presses;

        public void press() {
            presses++;
        }
    }

    /**
     * Runs once before the tests so that connecting an association finds the Cocoa plug-ins.
     */
    @BeforeClass
    public static void register() {
        EOCocoaUtilities.registerCocoaSet();
    }

    @Test
    public void actionButtonInvokesItsActionWhileConnected() {
        Row row = row("on", false);
        EODisplayGroup group = group(row);
        Target target = new Target();
        NSButton button = new NSButton();
        // The "enabled" aspect is bound to the row's "on" key, which starts false, so the button
        // must start disabled.
        EOAssociation association = connect(new EOActionAssociation(button), "action", target, "press", "enabled", group, "on");
        assertEquals(EOCocoaButtonPlugin.class, ((EOWidgetAssociation) association).widgetPlugin().getClass());
        assertFalse(button.isEnabled());
        change(group, row, "on", true);
        assertTrue(button.isEnabled());
        button.performClick(null);
        assertEquals(1, target.presses);

        // After breakConnection a click must no longer reach the target, so the count stays at
        // one.
        association.breakConnection();
        button.performClick(null);
        assertEquals(1, target.presses);
    }

    @Test
    public void actionButtonCellInvokesItsAction() {
        Target target = new Target();
        NSButtonCell cell = new NSButtonCell();
        connect(new EOActionAssociation(cell), "action", target, "press");
        cell.performClick(null);
        assertEquals(1, target.presses);
    }

    @Test
    public void checkBoxShowsTheRowValueAndWritesTheClick() {
        Row row = row("active", Boolean.TRUE);
        EODisplayGroup group = group(row);
        NSButton box = new NSButton();
        // Mixed state is switched on before connecting, so the assertion after connecting shows
        // the check-box plug-in turning it off.
        box.setAllowsMixedState(true);
        EOValueAssociation association = connect(new EOValueAssociation(box), "value", group, "active");
        assertEquals(EOCocoaCheckBoxPlugin.class, association.widgetPlugin().getClass());
        assertFalse(box.allowsMixedState());
        assertEquals(NSCell.OnState, box.state());

        // The row starts TRUE, so the first click writes FALSE and the second writes TRUE back.
        box.performClick(null);
        assertEquals(Boolean.FALSE, row.get("active"));
        box.performClick(null);
        assertEquals(Boolean.TRUE, row.get("active"));
    }

    @Test
    public void checkBoxStateFollowsSetValueRules() {
        Row row = row("active", 1);
        EODisplayGroup group = group(row);
        NSButtonCell cell = new NSButtonCell();
        connect(new EOValueAssociation(cell), "value", group, "active");
        assertEquals(NSCell.OnState, cell.state());
        // Pairs of row value and expected cell state: 0 and null turn the box off, while the
        // string "false" and 2.5 turn it on.
        Object[] values = { 0, NSCell.OffState, "false", NSCell.OnState, null, NSCell.OffState, 2.5, NSCell.OnState };
        for (int i = 0; i < values.length; i += 2) {
            change(group, row, "active", values[i]);
            assertEquals("value " + values[i], values[i + 1], cell.state());
        }
        // The last value written was 2.5, so the cell is on; the click turns it off and writes
        // FALSE.
        cell.performClick(null);
        assertEquals(Boolean.FALSE, row.get("active"));
    }

    @Test
    public void imageViewShowsTheRowImageAndWritesTheUsersImage() throws Exception {
        Row row = row("photo", new NSData(png(0xff0000)), "editable", true);
        EODisplayGroup group = group(row);
        NSImageView view = new NSImageView();
        // The view's editability follows the row's "editable" key through the "enabled" aspect.
        EOValueAssociation association = connect(new EOValueAssociation(view), "value", group, "photo", "enabled", group, "editable");
        assertEquals(EOCocoaImageViewPlugin.class, association.widgetPlugin().getClass());
        assertTrue(view.isEditable());
        // The plug-in's value is image data again; decoding it and reading pixel (1,1) gives back
        // the red that png wrote.
        assertEquals(0xff0000, pixel(((NSData) ((EOValueAssociation.ValuePlugin) association.widgetPlugin()).value()).bytes()));

        // A green image set on the view is written to the row when the view is clicked.
        view.setImage(new NSImage(new com.apple.cocoa.foundation.NSData(png(0x00ff00))));
        view.performClick(null);
        byte[] written = ((NSData) row.get("photo")).bytes();
        assertEquals("MM", new String(written, 0, 2, "ISO-8859-1")); // TIFF, big-endian
        assertEquals(0x00ff00, pixel(written));

        change(group, row, "editable", false);
        assertFalse(view.isEditable());
    }

    @Test
    public void emptyOrUndecodableImageDataShowsNoImage() {
        // Zero bytes of data must show no image and give a null plug-in value; undecodable bytes
        // are checked the same way after the change.
        Row row = row("photo", new NSData(new byte[0]));
        EODisplayGroup group = group(row);
        NSImageView view = new NSImageView();
        EOValueAssociation association = connect(new EOValueAssociation(view), "value", group, "photo");
        EOValueAssociation.ValuePlugin plugin = (EOValueAssociation.ValuePlugin) association.widgetPlugin();
        assertNull(view.image());
        assertNull(plugin.value());
        change(group, row, "photo", new NSData("not an image".getBytes()));
        assertNull(plugin.value());
    }

    /**
     * Encodes a 2×2 RGB image as PNG with the given colour at pixel (1,1); the other pixels stay
     * black, so only that pixel tells two images apart.
     */
    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Decodes image data in any format ImageIO reads and returns pixel (1,1) as 0xRRGGBB; the mask
     * drops the alpha byte that getRGB sets, so a result such as 0x00ff00 compares equal to the
     * colour given to png.
     */
    private static int pixel(byte[] imageData) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(imageData)).getRGB(1, 1) & 0xffffff;
    }
}
