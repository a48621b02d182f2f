package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSException;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSSelector;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

/**
EOPlugin for NSPopUpButtons.
 */
public class EOCocoaPopUpButtonPlugin extends EOValueSelectionAssociation.ValueSelectionPlugin {

	private class _PopUpButtonAdaptor extends NSObject {
		private static final long serialVersionUID = -1008958205848696763L;

		/**
		 * Takes no arguments, matching the zero-argument "action" selector set in
		 * establishConnection.
		 */
		public void action() {
			if (!_ignoreChanges) {
				_action();
			}
		}
	}

	/**
	 * True while the plugin updates the widget itself, so the resulting action is not reported. It
	 * stays true until establishConnection.
	 */
	private boolean _ignoreChanges;
	private String[] _titles;
	private _PopUpButtonAdaptor _popUpAdaptor;

	/**
	 * Constructor.
	 */
	public EOCocoaPopUpButtonPlugin(EOWidgetAssociation association, Object widget) {
		super(association, widget);
		_ignoreChanges = true;
		_titles = null;
	}

	/**
	 * Sets up connections to the widget.
	 */
	public void establishConnection() {
		_popUpAdaptor = new _PopUpButtonAdaptor();
		EOCocoaUtilities.retainObject(_popUpAdaptor);
		NSPopUpButton popUp = (NSPopUpButton) widget();
		popUp.setTarget(_popUpAdaptor);
		popUp.setAction(new NSSelector("action", new Class[0]));
		_titles = null;
		_ignoreChanges = false;
	}

	/**
	 * Breaks connections to the widget.
	 */
	public void breakConnection() {
		_ignoreChanges = true;
		NSPopUpButton popUp = (NSPopUpButton) widget();
		popUp.setTarget(null);
		popUp.setAction(null);
		_titles = null;
		EOCocoaUtilities.releaseObject(_popUpAdaptor);
		_popUpAdaptor = null;
	}

	/**
	 * Returns the array of widget keys taken by the plugin.
	 */
	public String[] widgetKeysTaken() {
		return new String[] { "target", "action" };
	}

	/**
	 * Sets the titles of the pop up button from an array of values.
	 */
	public void setTitlesFromObjects(Object[] objects) {
		_ignoreChanges = true;
		try {
			NSPopUpButton popUp = (NSPopUpButton) widget();
			// Existing items are always removed, even when objects is null, which leaves the
			// button empty.
			popUp.removeAllItems();
			if (objects != null) {
				_titles = new String[objects.length];
				for (int i = 0; i < objects.length; i++) {
					// Null entries become empty titles, so the list of titles stays the same
					// length as objects.
					_titles[i] = objects[i] != null ? objects[i].toString() : "";
					popUp.addItem(_titles[i]);
				}
			} else {
				_titles = new String[0];
			}
		} finally {
			// Restored even on failure, so later user choices are reported again.
			_ignoreChanges = false;
		}
	}

	/**
	 * Returns the array of titles contained in the widget.
	 */
	public String[] titles() {
		if (_titles != null) {
			return _titles;
		}
		// No titles are cached, so they are read from the widget's current items.
		NSArray itemValues = ((NSPopUpButton) widget()).itemTitles();
		int count = itemValues.count();
		_titles = new String[count];
		for (int i = 0; i < count; i++) {
			Object value = itemValues.objectAtIndex(i);
			_titles[i] = value != null ? value.toString() : null;
		}
		return _titles;
	}

	/**
	 * Sets the selected index and the enabled state of the pop up button.
	 */
	public void setSelectionIndex(int index, boolean enabled) {
		_ignoreChanges = true;
		try {
			NSPopUpButton popUp = (NSPopUpButton) widget();
			if (index != popUp.indexOfSelectedItem()) {
				try {
					popUp.selectItemAtIndex(index);
				} catch (NSException exception) {
					// An index the button rejects clears the selection instead of propagating.
					popUp.selectItem(null);
				}
			}
			popUp.setEnabled(enabled);
		} finally {
			_ignoreChanges = false;
		}
	}

	/**
	 * Returns the selection index of the widget.
	 */
	public int selectionIndex() {
		return ((NSPopUpButton) widget()).indexOfSelectedItem();
	}

	/**
	 * Invoked when the value of the widget changes.
	 */
	protected void _action() {
		((EOValueSelectionAssociation) association()).widgetSelectionDidChange();
	}

}
