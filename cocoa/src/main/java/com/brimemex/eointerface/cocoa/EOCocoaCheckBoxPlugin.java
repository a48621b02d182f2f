/*
 * Binds a check box, either an NSButton or an NSButtonCell, to a value association as a two-state
 * Boolean. establishConnection chooses an adaptor by widget class, switches off the mixed state
 * and registers the adaptor as target, so each toggle reaches widgetDidChange. setValue maps an
 * incoming object to on or off plus an enabled flag, and value() reads the state back as
 * Boolean.TRUE or Boolean.FALSE. Every adaptor-based method needs establishConnection to have run,
 * with no breakConnection since.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;
import com.brimemex.foundation._NSUtilities;

/**
EOWidgetPlugin for NSCheckBoxes and NSCheckBoxCells.
 */
public class EOCocoaCheckBoxPlugin extends EOValueAssociation.ValuePlugin {

	/**
	 * This is the target object that Cocoa calls. Its subclasses hide the NSButton versus
	 * NSButtonCell casts from the plugin's methods.
	 */
	private abstract class _ButtonAdaptor extends NSObject {

		public void action(NSControl sender) {
			_action();
		}

		public abstract void registerAction(Object widget);

		public abstract void unregisterAction(Object widget);

		public abstract void setValue(Object widget, boolean onState, boolean enabled);

		public abstract Boolean value(Object widget);

	}

	private class _ButtonControlAdaptor extends _ButtonAdaptor {
		private static final long serialVersionUID = 239059835958876080L;

		public void registerAction(Object widget) {
			NSButton button = (NSButton) widget;
			button.setTarget(this);
			button.setAction(new NSSelector("action", new Class[] { NSControl.class }));
		}

		public void unregisterAction(Object widget) {
			NSButton button = (NSButton) widget;
			button.setTarget(null);
			button.setAction(null);
		}

		/**
		 * The enabled flag and the state are set together, so one setValue call updates both parts
		 * of the widget's display.
		 */
		public void setValue(Object widget, boolean onState, boolean enabled) {
			((NSButton) widget).setEnabled(enabled);
			if (onState) {
				((NSButton) widget).setState(NSCell.OnState);
			} else {
				((NSButton) widget).setState(NSCell.OffState);
			}
		}

		public Boolean value(Object widget) {
			// Only OnState reads as true. Any other state reads as false, and mixed state is
			// switched off in establishConnection.
			boolean flag = ((NSButton) widget).state() == NSCell.OnState;
			return (flag ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	private class _ButtonCellAdaptor extends _ButtonAdaptor {
		private static final long serialVersionUID = -5914979733793621730L;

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

		public void setValue(Object widget, boolean onState, boolean enabled) {
			((NSButtonCell) widget).setEnabled(enabled);
			if (onState) {
				((NSButtonCell) widget).setState(NSCell.OnState);
			} else {
				((NSButtonCell) widget).setState(NSCell.OffState);
			}
		}

		public Boolean value(Object widget) {
			boolean flag = ((NSButtonCell) widget).state() == NSCell.OnState;
			return (flag ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	private _ButtonAdaptor _buttonAdaptor;

	/**
	 * Constructor.
	 */
	public EOCocoaCheckBoxPlugin(EOWidgetAssociation association, Object widget) {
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
		// The retain here is paired with the release in breakConnection.
		EOCocoaUtilities.retainObject(_buttonAdaptor);
		// Disallowing mixed state keeps the widget at on or off, so value() has exactly two
		// possible answers.
		if (widget instanceof NSButtonCell) {
			((NSButtonCell) widget).setAllowsMixedState(false);
		} else {
			((NSButton) widget).setAllowsMixedState(false);
		}
		// Registration comes last, once the adaptor is retained and the widget is set up for two
		// states.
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
		// These are the keys that registerAction sets on the widget.
		return new String[] { "action", "target" };
	}

	/**
	 * Sets the value contained by the widget.
	 */
	public void setValue(Object value, boolean enabled) {
		// null leaves the box off. A Boolean is used as is, and a Number goes through
		// convertNumberIntoBooleanValue. Any other non-null object turns the box on, so
		// setValue("no", true) still shows OnState.
		boolean useOnState = false;
		if (value instanceof Boolean) {
			useOnState = ((Boolean) value).booleanValue();
		} else if (value instanceof Number) {
			useOnState = _NSUtilities.convertNumberIntoBooleanValue((Number) value);
		} else if (value != null) {
			useOnState = true;
		}
		_buttonAdaptor.setValue(widget(), useOnState, enabled);
	}

	/**
	 * Returns the value contained by the widget.
	 */
	public Object value() {
		// Returns the shared Boolean constants, so callers may compare them by identity.
		return _buttonAdaptor.value(widget());
	}

	/**
	 * Invoked when the value of the widget changes.
	 */
	protected void _action() {
		((EOValueAssociation) association()).widgetDidChange();
	}

}
