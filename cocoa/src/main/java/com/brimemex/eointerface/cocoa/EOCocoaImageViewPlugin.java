package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
EOPlugin for NSImageViews.
 */
public class EOCocoaImageViewPlugin extends EOValueAssociation.ValuePlugin {

	private class _ImageAdaptor extends NSObject {
		private static final long serialVersionUID = 6785879382562090531L;

		/**
		 * Registers the adaptor as the target of the widget's action.
		 */
		public void registerAsTargetForWidget(Object widget) {
			NSImageView imageView = (NSImageView) widget;
			imageView.setTarget(this);
			// The selector name and its single Object argument must match _imageChanged below.
			imageView.setAction(new NSSelector("_imageChanged", new Class[] { Object.class }));
		}

		/**
		 * Unregisters the adaptor as the target of the widget's action.
		 */
		public void unregisterAsTargetForWidget(Object widget) {
			NSImageView imageView = (NSImageView) widget;
			imageView.setTarget(null);
			imageView.setAction(null);
		}

		/**
		 * Sets the editable state.
		 */
		public void setEditable(boolean flag) {
			((NSImageView) widget()).setEditable(flag);
		}

		/**
		 * Returns the current image.
		 */
		public NSImage image() {
			return ((NSImageView) widget()).image();
		}

		/**
		 * Sets the current image.
		 */
		public void setImage(NSImage image) {
			((NSImageView) widget()).setImage(image);
		}

		/**
		 * Invoked when the value of the widget changes.
		 */
		public void _imageChanged(Object sender) {
			_updateValue();
		}
	}

	private _ImageAdaptor _imageAdaptor;

	/**
	 * Constructor.
	 */
	public EOCocoaImageViewPlugin(EOWidgetAssociation association, Object widget) {
		super(association, widget);
	}

	/**
	 * Sets up connections to the widget.
	 */
	public void establishConnection() {
		_imageAdaptor = new _ImageAdaptor();
		// Retained while it is the widget's target. breakConnection unregisters it before
		// releasing it.
		EOCocoaUtilities.retainObject(_imageAdaptor);
		_imageAdaptor.registerAsTargetForWidget(widget());
	}

	/**
	 * Breaks connections to the widget.
	 */
	public void breakConnection() {
		_imageAdaptor.unregisterAsTargetForWidget(widget());
		EOCocoaUtilities.releaseObject(_imageAdaptor);
		_imageAdaptor = null;
	}

	/**
	 * Returns the array of widget keys taken by the plugin.
	 */
	public String[] widgetKeysTaken() {
		return new String[] { "action", "target" };
	}

	private NSImage _imageFromData(NSData imageData) {
		NSImage imageValue = null;
		if (imageData != null) {
			imageValue = new NSImage(imageData);
		}
		return imageValue;
	}
	/**
	 * Sets the value contained by the widget.
	 */
	public void setValue(Object value, boolean enabled) {
		NSImage newImage = null;
		// Any value that is not a foundation NSData, and any empty data, clears the image.
		if (value != null && (value instanceof com.brimemex.foundation.NSData)) {
			byte[] bytes = ((com.brimemex.foundation.NSData) value).bytes();
			if (bytes != null && bytes.length > 0) {
				// Bridged to a Cocoa NSData, the type NSImage is built from.
				newImage = _imageFromData(new NSData(bytes));
			}
		}
		// Compared by reference. A newly built image never matches, so the set is skipped only
		// when both images are null.
		if (newImage != _imageAdaptor.image()) {
			_imageAdaptor.setImage(newImage);
		}
		// Editability follows the enabled flag, so a disabled view does not accept pasted or
		// dropped images.
		_imageAdaptor.setEditable(enabled);
	}

	/**
	 * Returns the value contained by the widget.
	 */
	public Object value() {
		NSImage imageValue = _imageAdaptor.image();
		if (imageValue == null) {
			return null;
		}
		// The returned bytes are always TIFF, whatever format the value was set from. PNG data set
		// in comes back as TIFF bytes.
		NSData imageData = imageValue.TIFFRepresentation();
		if(imageData != null && imageData.length() > 0) {
			return new com.brimemex.foundation.NSData(imageData.bytes(0,imageData.length()));
		} else
			return null; // null indicates 'no image'
	}

	/**
	 * Invoked when the value of the widget changes.
	 */
	private void _updateValue() {
		((EOValueAssociation) association()).widgetDidChange();
	}

}
