/*
 * Checks the text plug-ins for text fields, for form and text-field cells in matrices, and for
 * text views, all edited through one window's field editor. Views are put in the window, bound to
 * a row through connect, and typed into by making them first responder and inserting text. Edits
 * end either through endEditing or by moving first responder to the content view. The tests follow
 * what reaches the row and how often, how parse errors keep editing open, and how the bold,
 * italic, colour and enabled aspects style the widget.
 */
package com.brimemex.eointerface.cocoa;

import static com.brimemex.eointerface.cocoa.Fixture.*;
import static org.junit.Assert.*;

import com.apple.cocoa.application.*;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.brimemex.eointerface.*;
import com.brimemex.foundation.NSData;
import com.brimemex.foundation.NSTimestamp;
import org.junit.BeforeClass;
import org.junit.Test;

public class TextWidgetsTest {
    /**
     * Its widgetDidBeginEditing always answers false, which shows that a refused start keeps
     * typing out of the field.
     */
    static class Refusing extends EOTextAssociation {
        Refusing(Object widget) {
            super(widget);
        }

        public boolean widgetDidBeginEditing() {
            return false;
        }
    }

    private final NSWindow window = new NSWindow();
    /**
     * The window's shared field editor; every typed string in these tests goes through it.
     */
    private final NSText editor = window.fieldEditor(true, null);

    @BeforeClass
    public static void register() {
        EOCocoaUtilities.registerCocoaSet();
    }

    private <T extends NSView> T inWindow(T view) {
        window.contentView().addSubview(view);
        return view;
    }

    /**
     * Making the control first responder starts editing it, so the inserted text lands in that
     * control.
     */
    private void type(NSResponder control, String text) {
        window.makeFirstResponder(control);
        editor.insertText(text);
    }

    @Test
    public void textFieldShowsTheRowAndWritesTypedTextOnce() {
        NSColor red = new NSColor("red");
        NSTimestamp date = new NSTimestamp(1000000000123L);
        // "name" holds a timestamp, so the field shows an NSGregorianDate while the plug-in still
        // hands back the NSTimestamp.
        Row row = row("name", date, "color", red, "bold", true, "italic", false);
        EODisplayGroup group = group(row);
        NSTextField field = inWindow(new NSTextField());
        EOTextAssociation association = connect(new EOTextAssociation(field), "value", group, "name", "textColor", group, "color", "bold", group, "bold", "italic", group, "italic");
        EOCocoaTextFieldPlugin plugin = (EOCocoaTextFieldPlugin) association.widgetPlugin();
        assertTrue(field.objectValue() instanceof NSGregorianDate);
        assertEquals(date, plugin.value());
        assertSame(red, field.textColor());
        // "italic" is false, so bold is the only font trait.
        assertEquals(NSFontManager.BoldFontMask, field.font().traits());

        type(field, "Zed");
        assertTrue(association.endEditing());
        assertEquals("Zed", row.get("name"));
        // The writes counter must show exactly one write of "name" after endEditing.
        assertEquals(Integer.valueOf(1), row.writes.get("name"));
    }

    @Test
    public void continuousTextFieldWritesEachChange() {
        Row row = row("name", "");
        NSTextField field = inWindow(new NSTextField());
        EOTextAssociation association = new EOTextAssociation(field);
        // Set before connecting; each inserted character then writes the field's whole text to the
        // row.
        association.setPrefersContinuousChangeNotification(true);
        connect(association, "value", group(row), "name");
        type(field, "a");
        assertEquals("a", row.get("name"));
        editor.insertText("b");
        assertEquals("ab", row.get("name"));
    }

    @Test
    public void unparsableTextShowsAnAlertAndEditingGoesOn() {
        Row row = row("age", 42);
        NSTextField field = inWindow(new NSTextField());
        EODisplayGroup group = group(row);
        EOTextAssociation association = connect(new EOTextAssociation(field), "value", group, "age");
        ((EOCocoaTextFieldPlugin) association.widgetPlugin()).setValueFormatter(new Numbers());
        // Numbers shows 42 as "#42".
        assertEquals("#42", field.stringValue());
        type(field, "x");
        // Moving first responder away fails for "x": the ParsingException message is printed as
        // the alert, and the field editor stays on the field.
        String alert = printed(() -> assertFalse(window.makeFirstResponder(window.contentView())));
        assertTrue(alert, alert.contains("'x' is no number"));
        assertSame(editor, field.currentEditor());
        // The bad text is cleared before typing, so the editor holds "7" and the age is written as
        // 7.
        editor.setString("");
        editor.insertText("7");
        assertTrue(window.makeFirstResponder(window.contentView()));
        assertEquals(7, row.get("age"));
    }

    @Test
    public void refusedOrNoLongerEditableFieldTakesNoTyping() {
        Row row = row("name", "Ann", "editable", true);
        EODisplayGroup group = group(row);
        NSTextField refusing = inWindow(new NSTextField());
        connect(new Refusing(refusing), "value", group, "name");
        // Refusing answers false when editing begins, so the editor keeps the row's "Ann" instead
        // of the typed text.
        type(refusing, "typed");
        assertEquals("Ann", editor.string());

        NSTextField field = inWindow(new NSTextField());
        connect(new EOTextAssociation(field), "value", group, "name", "enabled", group, "editable");
        type(field, "Bo");
        // Turning "editable" off while the field is being edited ends the edit and leaves the
        // field not editable.
        change(group, row, "editable", false);
        assertNull(field.currentEditor());
        assertFalse(field.isEditable());
    }

    @Test
    public void formCellsOfOneMatrixShareItsDelegate() {
        Row row = row("first", "A", "last", "B");
        EODisplayGroup group = group(row);
        // Two form cells in one matrix; both associations work through the matrix, which has a
        // single delegate.
        NSMatrix matrix = inWindow(new NSMatrix(new NSFormCell(), 2, 1));
        EOTextAssociation first = connect(new EOTextAssociation(matrix.cellAtLocation(0, 0)), "value", group, "first");
        EOTextAssociation last = connect(new EOTextAssociation(matrix.cellAtLocation(1, 0)), "value", group, "last");
        for (int i = 0; i < 2; i++) {
            matrix.selectCellAtLocation(i, 0);
            type(matrix, "typed " + i);
            // Each edit ends before the next cell is selected, so each cell's text goes to its own
            // key.
            window.makeFirstResponder(window.contentView());
        }
        assertEquals("typed 0", row.get("first"));
        assertEquals("typed 1", row.get("last"));
        // Breaking the last association leaves the delegate set to the first cell's represented
        // object; breaking the first one too clears the delegate.
        last.breakConnection();
        assertSame(matrix.cellAtLocation(0, 0).representedObject(), matrix.delegate());
        first.breakConnection();
        assertNull(matrix.delegate());
    }

    @Test
    public void cellOfAMatrixInNoWindowEndsEditingWithoutOne() {
        // This matrix is never put in a window, yet endEditing must still succeed.
        NSMatrix matrix = new NSMatrix(new NSTextFieldCell(), 1, 1);
        EOTextAssociation association = connect(new EOTextAssociation(matrix.cellAtLocation(0, 0)), "value", group(row("name", "A")), "name");
        assertTrue(association.endEditing());
    }

    @Test
    public void pickTextReachesTheAssociation() {
        Row row = row("pattern", null);
        NSTextField field = inWindow(new NSTextField());
        EOPickTextAssociation association = connect(new EOPickTextAssociation(field), "value", group(row), "pattern");
        assertEquals(EOCocoaTextFieldPlugin.class, association.widgetPlugin().getClass());
        // Pick text is written when the field resigns, just as typed, asterisk included.
        type(field, "Jo*");
        window.makeFirstResponder(window.contentView());
        assertEquals("Jo*", row.get("pattern"));
    }

    @Test
    public void textViewShowsPlainAndRichTextAndSavesWhenItResigns() {
        Row row = row("notes", "plain", "on", true, "bold", true);
        EODisplayGroup group = group(row);
        NSText text = inWindow(new NSText());
        // The "italic" aspect is bound to the row's "bold" key, so the text view gets the italic
        // trait.
        EOTextAssociation association = connect(new EOTextAssociation(text), "value", group, "notes", "enabled", group, "on", "italic", group, "bold");
        EOCocoaTextPlugin plugin = (EOCocoaTextPlugin) association.widgetPlugin();
        assertEquals("plain", plugin.value());
        assertSame(NSColor.textColor(), text.textColor());
        assertSame(NSColor.textBackgroundColor(), text.backgroundColor());
        assertEquals(NSFontManager.ItalicFontMask, text.font().traits());

        // With rich text on, NSData holding RTF is shown as its text, and the plug-in gives RTF
        // data back.
        text.setRichText(true);
        change(group, row, "notes", new NSData("{\\rtf1\\ansi Rich}".getBytes()));
        assertTrue(text.string().startsWith("Rich"));
        assertTrue(new String(((NSData) plugin.value()).bytes()).startsWith("{\\rtf"));
        // Importing graphics switches the plug-in's value to RTFD data, which starts with "rtfd".
        text.setImportsGraphics(true);
        byte[] rtfd = ((NSData) plugin.value()).bytes();
        assertEquals("rtfd", new String(rtfd, 0, 4));
        // Null and bytes that are not rich text both clear the view, while saved RTFD data is read
        // back.
        change(group, row, "notes", null);
        assertEquals("", text.string());
        change(group, row, "notes", new NSData(rtfd));
        assertTrue(text.string().startsWith("Rich"));
        change(group, row, "notes", new NSData("no rich text".getBytes()));
        assertEquals("", text.string());

        // Back in plain text, typing and then resigning writes a String to "notes".
        text.setRichText(false);
        window.makeFirstResponder(text);
        text.insertText("typed");
        window.makeFirstResponder(window.contentView());
        assertEquals("typed", row.get("notes"));

        window.makeFirstResponder(text);
        // Disabling the view while it is first responder makes it read-only but still selectable,
        // and the window takes first responder.
        change(group, row, "on", false);
        assertFalse(text.isEditable());
        assertTrue(text.isSelectable());
        assertSame(window, window.firstResponder());
    }
}
