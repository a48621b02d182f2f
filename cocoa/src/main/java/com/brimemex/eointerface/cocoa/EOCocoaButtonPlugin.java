/*
 * Connects a Cocoa push button, either an NSButton control or an NSButtonCell, to an action
 * association so that each click calls invokeAction. establishConnection picks an adaptor that
 * matches the widget's class and makes it the widget's target for the "action" selector. The
 * adaptor forwards each click to _action. breakConnection and setEnabled work through that same
 * adaptor, so establishConnection must run before either of them.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOActionWidgetAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
EOButtonPlugin implementation for NSButtons and NSButtonCells.
 */
public class EOCocoaButtonPlugin extends EOActionWidgetAssociation.ActionPlugin {

	/**
	 * Cocoa calls this NSObject as the widget's target. Being an inner class, it can reach the
	 * plugin's _action. Each subclass handles one widget type, because NSButton and NSButtonCell
	 * need separate casts.
	 */
	private abstract class _ButtonAdaptor extends NSObject {

		public void action(NSControl sender) {
			_action();
		}

		public abstract void registerAction(Object widget);

		public abstract void unregisterAction(Object widget);

		public abstract void setEnabled(Object widget, boolean flag);

	}

	private class _ButtonControlAdaptor extends _ButtonAdaptor {

		public void registerAction(Object widget) {
			NSButton button = (NSButton) widget;
			button.setTarget(this);
			// The selector name and its single NSControl parameter must match action(NSControl)
			// above, or clicks never reach the adaptor.
			button.setAction(new NSSelector("action", new Class[] { NSControl.class }));
		}

		public void unregisterAction(Object widget) {
			NSButton button = (NSButton) widget;
			// Clearing the target and action stops clicks from reaching an adaptor that
			// breakConnection is about to release.
			button.setTarget(null);
			button.setAction(null);
		}

		public void setEnabled(Object widget, boolean flag) {
			((NSButton) widget).setEnabled(flag);
		}
	}

	private class _ButtonCellAdaptor extends _ButtonAdaptor {

		public void registerAction(Object widget) {
			NSButtonCell buttonCell = (NSButtonCell) widget;
			buttonCell.setTarget(this);
			buttonCell.setAction(new NSSelector("action", new Class[] { NSControl.class }));
		}

		public void unregisterAction(Object widget) {
			NSButtonCell buttonCell = (NSButtonCell) widget;
			buttonCell.setTarget(null);
			buttonCell.setAction(null);
		}

		public void setEnabled(Object widget, boolean flag) {
			((NSButtonCell) widget).setEnabled(flag);
		}
	}

	/**
	 * Set by establishConnection and nulled by breakConnection, so it is non-null only while
	 * connected.
	 */
	private _ButtonAdaptor _buttonAdaptor;

	/**
	 * Constructor.
	 */
	public EOCocoaButtonPlugin(EOWidgetAssociation association, Object widget) {
		super(association, widget);
	}

	/**
	 * Sets up connections to the widget.
	 */
	public void establishConnection() {
		Object widget = widget();
		if (widget instanceof NSButton) {
			_buttonAdaptor = new _ButtonControlAdaptor();
		} else if (widget instanceof NSButtonCell) {
			_buttonAdaptor = new _ButtonCellAdaptor();
		}
		// Retained here and released in breakConnection, so the adaptor lives exactly as long as
		// the connection.
		EOCocoaUtilities.retainObject(_buttonAdaptor);
		_buttonAdaptor.registerAction(widget);
	}

	/**
	 * Breaks connections to the widget.
	 */
	public void breakConnection() {
		_buttonAdaptor.unregisterAction(widget());
		EOCocoaUtilities.releaseObject(_buttonAdaptor);
		_buttonAdaptor = null;
	}

	/**
	 * Returns the array of widget keys taken by the plugin.
	 */
	public String[] widgetKeysTaken() {
		// These are the two keys that the adaptor overwrites on the widget.
		return new String[] { "action", "target" };
	}

	/**
	 * Sets the enabled state of the button.
	 */
	public void setEnabled(boolean flag) {
		// The adaptor casts the widget to the type it was chosen for, which keeps the enable call
		// type-correct.
		_buttonAdaptor.setEnabled(widget(), flag);
	}

	/**
	 * Invoked when the action is fired.
	 */
	protected void _action() {
		((EOActionWidgetAssociation) association()).invokeAction();
	}

}
