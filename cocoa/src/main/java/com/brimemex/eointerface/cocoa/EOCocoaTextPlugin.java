/*
 * Connects a Cocoa NSText view to a text association, moving plain strings or RTF/RTFD data
 * between the association's value and the view, and applying colours, bold/italic traits and
 * read-only state. establishConnection and breakConnection must be paired: the first creates an
 * inner adaptor, pins it with EOCocoaUtilities.retainObject and makes it the view's delegate, and
 * the second undoes those steps in reverse order. Values go in through setValue and come back out
 * through value().
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSFontManager;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSMutableDictionary;
import com.apple.cocoa.foundation.NSRange;
import com.brimemex.eointerface.EOAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;
import com.brimemex.foundation.NSData;
import com.brimemex.foundation.NSMutableData;

public class EOCocoaTextPlugin extends EOCocoaSimpleTextPlugin {
    /**
     * Set only between establishConnection and breakConnection; null outside that window.
     */
    private _TextAdaptor _textAdaptor;

    /**
     * Acts only as the view's delegate. Each widget argument is ignored in favour of the enclosing
     * plugin's widget and association.
     */
    protected class _TextWidgetAdaptor extends _TextAdaptor {
	private static final long serialVersionUID = 5595139938371908450L;

	protected _TextWidgetAdaptor() {
	}

	public void registerAsDelegateForWidget(Object widget) {
	    ((NSText)EOCocoaTextPlugin.this.widget()).setDelegate(this);
	}

	public void unregisterAsDelegateForWidget(Object widget) {
	    ((NSText)EOCocoaTextPlugin.this.widget()).setDelegate(null);
	}

	/**
	 * This method, valueForWidget, setFontProperties and setColors do nothing, and
	 * endEditingForWidget always reports success; the plugin's own methods of those names act on
	 * the view.
	 */
	public void setValueForWidget(Object value, boolean isEditable, Object widget) {
	}

	public Object valueForWidget(Object widget) {
	    return null;
	}

	public void setFontProperties(int boldState, int italicState) {
	}

	public void setColors(Object textColor, Object bgColor) {
	}

	public boolean endEditingForWidget(Object widget) {
	    return true;
	}

	protected EOValueAssociation associationForWidget(Object widget) {
	    return (EOValueAssociation)EOCocoaTextPlugin.this.association();
	}
    }

    public EOCocoaTextPlugin(EOWidgetAssociation association, Object widget) {
	super(association, widget);
    }

    /**
     * The adaptor is created and retained before the superclass connects, and it becomes the
     * delegate only after that.
     */
    public void establishConnection() {
	_textAdaptor = new _TextWidgetAdaptor();
	EOCocoaUtilities.retainObject(_textAdaptor);
	super.establishConnection();
	_textAdaptor.registerAsDelegateForWidget(widget());
    }

    /**
     * Reverse of establishConnection: the delegate is detached first, and the adaptor is released
     * from the static list last.
     */
    public void breakConnection() {
	_textAdaptor.unregisterAsDelegateForWidget(widget());
	super.breakConnection();
	EOCocoaUtilities.releaseObject(_textAdaptor);
	_textAdaptor = null;
    }

    /**
     * Null clears the view. NSData is loaded as RTFD or RTF, replacing the view's entire current
     * text. Any other object is shown through its toString().
     */
    public void setValue(Object value, boolean isEditable) {
	NSText textControl = (NSText)widget();
	if (value == null) {
	    textControl.setString("");
	} else if (value instanceof NSData) {
	    byte[] dataBytes = ((NSData)value).bytes();
	    Object documentType = null;
	    int textStringLength = 0;
	    NSMutableDictionary attributes = null;
	    // With empty or missing bytes, attributes and documentType stay null, so the view is
	    // cleared by the final else.
	    if (dataBytes != null && dataBytes.length > 0) {
		com.apple.cocoa.foundation.NSData uiData = new com.apple.cocoa.foundation.NSData(dataBytes);
		attributes = new NSMutableDictionary();
		// The attributed string is discarded; it is built only so that the attributes dictionary
		// gets filled with the document attributes read below.
		new NSAttributedString(uiData, attributes);
		documentType = attributes.objectForKey("DocumentType");
		textStringLength = textControl.string().length();
	    }
	    if (documentType != null && documentType.equals("NSRTFD")) {
		com.apple.cocoa.foundation.NSData cocoaData = new com.apple.cocoa.foundation.NSData(dataBytes);
		textControl.replaceCharactersInRangeWithRTFD(new NSRange(0, textStringLength), cocoaData);
	    } else if ((documentType != null && documentType.equals("NSRTF")) || (attributes != null && attributes.objectForKey("CocoaRTFVersion") != null)) {
		com.apple.cocoa.foundation.NSData cocoaData = new com.apple.cocoa.foundation.NSData(dataBytes);
		textControl.replaceCharactersInRangeWithRTF(new NSRange(0, textStringLength), cocoaData);
	    } else
		// XX should we handle NSRTFDTD here?
		textControl.setString("");
	} else {
	    textControl.setString(value.toString());
	}
	
	textControl.setEditable(isEditable);
	// A read-only view is kept selectable so its text can still be copied.
	if (!isEditable) {
	    textControl.setSelectable(true);
	    
	    // If the view currently has focus, the window itself takes first responder so that no
	    // field editor stays active on read-only text.
	    NSWindow window = textControl.window();
	    if (window != null && window.firstResponder() == textControl)
		window.makeFirstResponder(window);
	}     
    }

    public void setColors(Object textColor, Object bgColor) {
	NSText text = (NSText)widget();
	if (textColor == null)
	    textColor = NSColor.textColor();
	if (bgColor == null)
	    bgColor = NSColor.textBackgroundColor();
	text.setTextColor((NSColor)textColor);
	text.setBackgroundColor((NSColor)bgColor);
    }

    /**
     * IgnoreValue leaves a trait as it is, SetValue adds it, and any other state removes it; for
     * example, bold=SetValue with italic=IgnoreValue turns only bold on.
     */
    public void setFontProperties(int boldState, int italicState) {
	NSText text = (NSText)widget();
	NSFontManager fontManager = NSFontManager.sharedFontManager();
	NSFont font = text.font();
	if (boldState != EOAssociation.IgnoreValue)
	    font = fontManager.convertFontToHaveTrait(font, boldState == EOAssociation.SetValue ? NSFontManager.BoldFontMask : NSFontManager.UnboldFontMask);
	if (italicState != EOAssociation.IgnoreValue)
	    font = fontManager.convertFontToHaveTrait(font, italicState == EOAssociation.SetValue ? NSFontManager.ItalicFontMask : NSFontManager.UnitalicFontMask);
	text.setFont(font);
    }

    /**
     * Plain views return a String. Rich views return a copy of their whole text as RTFD when they
     * import graphics, or as RTF otherwise. Empty data gives null.
     */
    public Object value() {
	Object value = null;
	NSText textControl = (NSText)widget();
	if (!textControl.isRichText())
	    value = textControl.string();
	else {
	    com.apple.cocoa.foundation.NSData cocoaData = null;
	    if (textControl.importsGraphics())
		cocoaData = textControl.RTFDFromRange(new NSRange(0, textControl.string().length()));
	    else
		cocoaData = textControl.RTFFromRange(new NSRange(0, textControl.string().length()));
	    if (cocoaData != null && cocoaData.length() != 0)
		value = new NSMutableData(cocoaData.bytes(0, cocoaData.length()));
        }
	return value;
    }

    /**
     * Ends editing by passing first responder to the view's next responder, and returns whether
     * the window accepted it; a view with no window counts as done.
     */
    public boolean endEditing() {
	NSText textControl = (NSText)widget();
	NSWindow window = textControl.window();
	if (window != null)
 	    return window.makeFirstResponder(textControl.nextResponder());
	return true;
    }
}
