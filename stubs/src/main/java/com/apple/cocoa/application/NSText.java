// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSRange;
import com.apple.cocoa.foundation.NSSelector;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Plain or rich text, also the window's field editor. RTF is read and written with the JDK's
 * RTFEditorKit; RTFD has no served codec, so here it is the stand-in's own flat form: the bytes
 * "rtfd" followed by RTF.
 */
public class NSText extends NSView {
    private static final byte[] RTFDMark = "rtfd".getBytes(StandardCharsets.ISO_8859_1);
    String _string = "";
    Object _delegate;
    NSControl _control; // the control edited in this field editor
    boolean _changed;
    boolean _replacesAll;
    private boolean _editable = true;
    private boolean _selectable = true;
    private boolean _richText;
    private boolean _importsGraphics;
    private NSColor _textColor;
    private NSColor _backgroundColor;
    private NSFont _font = new NSFont(0);

    public void setDelegate(Object delegate) {
        _delegate = delegate;
    }

    public String string() {
        return _string;
    }

    public void setString(String string) {
        _string = string;
    }

    /** The user's typing, ignored when not editable; the field editor starts with all its text selected, so it is replaced. */
    public void insertText(String text) {
        if (!_editable) {
            return;
        }
        if (!_changed) {
            boolean begins = _control != null ? _asks(_control.delegate(), "controlTextShouldBeginEditing", true, _control, this)
                    : _asks(_delegate, "textShouldBeginEditing", true, this);
            if (!begins) {
                return;
            }
            _changed = true;
        }
        // No selection or insertion point is kept: text is appended, or on the first keystroke in
        // the field editor replaces everything, whereas Cocoa replaces the selected range.
        _string = _replacesAll ? text : _string + text;
        _replacesAll = false;
        // A text with no control tells its own delegate nothing, unlike Cocoa, which sends it
        // textDidChange.
        if (_control != null) {
            NSMutableDictionary userInfo = new NSMutableDictionary();
            userInfo.setObjectForKey(this, "NSFieldEditor");
            NSSelector._send(_control.delegate(), "controlTextDidChange", null, new NSNotification(_control, userInfo));
        }
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setEditable(boolean flag) {
        _editable = flag;
    }

    public boolean isSelectable() {
        return _selectable;
    }

    public void setSelectable(boolean flag) {
        _selectable = flag;
    }

    public boolean isRichText() {
        return _richText;
    }

    public void setRichText(boolean flag) {
        _richText = flag;
    }

    public boolean importsGraphics() {
        return _importsGraphics;
    }

    public void setImportsGraphics(boolean flag) {
        _importsGraphics = flag;
    }

    public NSColor textColor() {
        return _textColor;
    }

    public void setTextColor(NSColor color) {
        _textColor = color;
    }

    public NSColor backgroundColor() {
        return _backgroundColor;
    }

    public void setBackgroundColor(NSColor color) {
        _backgroundColor = color;
    }

    public NSFont font() {
        return _font;
    }

    public void setFont(NSFont font) {
        _font = font;
    }

    public void replaceCharactersInRangeWithRTF(NSRange range, NSData data) {
        // Only the characters are kept; fonts, colors and other RTF attributes are dropped,
        // whereas Cocoa keeps them.
        _replace(range, _readRTF(data.bytes(0, data.length())));
    }

    public void replaceCharactersInRangeWithRTFD(NSRange range, NSData data) {
        _replace(range, _readRTF(data.bytes(RTFDMark.length, data.length() - RTFDMark.length)));
    }

    public NSData RTFFromRange(NSRange range) {
        // The RTF carries only plain characters, not the view's font or color as Cocoa's would.
        return new NSData(_writeRTF(_substring(range)));
    }

    public NSData RTFDFromRange(NSRange range) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(RTFDMark);
        out.writeBytes(_writeRTF(_substring(range)));
        return new NSData(out.toByteArray());
    }

    private String _substring(NSRange range) {
        return _string.substring(range.location(), range.location() + range.length());
    }

    private void _replace(NSRange range, String string) {
        _string = _string.substring(0, range.location()) + string + _string.substring(range.location() + range.length());
    }

    private static String _readRTF(byte[] bytes) {
        try {
            DefaultStyledDocument document = new DefaultStyledDocument();
            new RTFEditorKit().read(new ByteArrayInputStream(bytes), document, 0);
            return document.getText(0, document.getLength());
        } catch (IOException | BadLocationException e) {
            throw new IllegalArgumentException("Unreadable RTF: " + e.getMessage());
        }
    }

    private static byte[] _writeRTF(String string) {
        try {
            DefaultStyledDocument document = new DefaultStyledDocument();
            document.insertString(0, string, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new RTFEditorKit().write(out, document, 0, document.getLength());
            return out.toByteArray();
        } catch (IOException | BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }
}
