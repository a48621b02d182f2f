package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.foundation.NSException;
import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;
import com.brimemex.foundation.NSForwardException;
import com.brimemex.foundation.NSTimestamp;

/**
EOPlugin for NSComboBoxes.
 */
public class EOCocoaComboBoxPlugin extends EOValueSelectionAssociation.ValueSelectionPlugin implements EOWidgetAssociation.WidgetPlugin.Formatting {

	/**
	 * Acts as both delegate and data source. Its method names must follow the combo box delegate
	 * and data source conventions, or they are not called.
	 */
	private class _ComboBoxAdaptor extends NSObject {
		private static final long serialVersionUID = -4910637400510628070L;

		public void comboBoxSelectionDidChange(NSNotification notification) {
			if (!_ignoreChanges) {
				_action();
			}
		}

		public Object comboBoxObjectValueForItemAtIndex(NSComboBox comboBox, int index) {
			// A missing array or an out-of-range index gives a null item instead of an exception.
			if (_objectValues == null || index >= _objectValues.length || index < 0) {
				return null;
			}
			return _objectValues[index];
		}

		public int numberOfItemsInComboBox(NSComboBox comboBox) {
			return _objectValues == null ? 0 : _objectValues.length;
		}
	}

	/**
	 * True whenever the plugin changes the widget itself, so the selection notification this
	 * causes is not passed back to the association. It starts true so nothing is reported before
	 * establishConnection.
	 */
	private boolean _ignoreChanges;
	private String[] _titles;
	private Object[] _objectValues;
	private _ComboBoxAdaptor _comboBoxAdaptor;

	/**
	 * Constructor.
	 */
	public EOCocoaComboBoxPlugin(EOWidgetAssociation association, Object widget) {
		super(association, widget);
		((NSComboBox) widget).setEditable(false);
		_ignoreChanges = true;
		_titles = null;
		_objectValues = null;
	}

	/**
	 * Sets up connections to the widget.
	 */
	public void establishConnection() {
		_comboBoxAdaptor = new _ComboBoxAdaptor();
		EOCocoaUtilities.retainObject(_comboBoxAdaptor);
		NSComboBox comboBox = (NSComboBox) widget();
		comboBox.setDelegate(_comboBoxAdaptor);
		_titles = null;
		_objectValues = null;
		_ignoreChanges = false;
	}

	/**
	 * Breaks connections to the widget.
	 */
	public void breakConnection() {
		_ignoreChanges = true;
		NSComboBox comboBox = (NSComboBox) widget();
		comboBox.setDelegate(null);
		// The data source is cleared only if it is this adaptor, which setTitlesFromObjects
		// installs.
		if (comboBox.dataSource() == _comboBoxAdaptor) {
			comboBox.setUsesDataSource(false);
			comboBox.setDataSource(null);
		}
		_titles = null;
		_objectValues = null;
		EOCocoaUtilities.releaseObject(_comboBoxAdaptor);
		_comboBoxAdaptor = null;
	}

	/**
	 * Returns the array of widget keys taken by the plugin.
	 */
	public String[] widgetKeysTaken() {
		return new String[] { "delegate", "dataSource" };
	}

	/**
	 * Sets the titles of the combo box from an array of values.
	 */
	public void setTitlesFromObjects(Object[] objects) {
		_ignoreChanges = true;
		try {
			NSComboBox comboBox = (NSComboBox) widget();
			// Convert timestamps to gregorian dates
			if (objects != null) {
				_objectValues = new Object[objects.length];
				for (int i = 0; i < objects.length; i++) {
					if (objects[i] instanceof NSTimestamp) {
						_objectValues[i] = EOCocoaUtilities.gregorianDateForTimestamp((NSTimestamp) objects[i]);
					} else {
						_objectValues[i] = objects[i];
					}
				}
				// Dropping the cached titles makes titles() rebuild them from the new values.
				_titles = null;
			} else {
				// No values: the data source shows no items, matching the empty titles.
				_objectValues = null;
				_titles = new String[0];
			}
			// Items now come from _objectValues through the adaptor, not from items stored in the
			// widget.
			comboBox.setUsesDataSource(true);
			comboBox.setDataSource(_comboBoxAdaptor);
			comboBox.reloadData();
		} finally {
			// Restored even if reloading throws, so later user selections are reported again.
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

		NSFormatter formatter = (NSFormatter) valueFormatter();
		if (_objectValues != null) {
			_titles = new String[_objectValues.length];
			for (int i = 0; i < _objectValues.length; i++) {
				if (formatter != null) {
					try {
						_titles[i] = formatter.stringForObjectValue(_objectValues[i]);
					} catch (NSFormatter.FormattingException exception) {
						// Wrapped so the checked formatting exception can leave a method that
						// declares no exceptions.
						throw new NSForwardException(exception);
					}
				} else {
					_titles[i] = _objectValues[i] != null ? _objectValues[i].toString() : null;
				}
			}
		} else {
			// No values were supplied, so titles come from the items already in the widget.
			NSComboBox comboBox = (NSComboBox) widget();
			int count = comboBox.numberOfItems();
			_titles = new String[count];
			for (int i = 0; i < count; i++) {
				Object value = comboBox.itemObjectValueAtIndex(i);
				if (formatter != null) {
					try {
						_titles[i] = formatter.stringForObjectValue(value);
					} catch (NSFormatter.FormattingException exception) {
						throw new NSForwardException(exception);
					}
				} else {
					_titles[i] = value != null ? value.toString() : null;
				}
			}
		}
		return _titles;
	}

	/**
	 * Sets the selected index and the enabled state of the combo box.
	 */
	public void setSelectionIndex(int index, boolean enabled) {
		_ignoreChanges = true;
		try {
			NSComboBox comboBox = (NSComboBox) widget();
			int currentIndex = selectionIndex();
			if (index != currentIndex) {
				try {
					comboBox.selectItemAtIndex(index);
				} catch (NSException exception) {
					comboBox.deselectItemAtIndex(currentIndex);
					comboBox.setStringValue("");
				}
			} else if (index < 0) {
				// force an empty value
				comboBox.setStringValue("");
			}
			comboBox.setEnabled(enabled);
		} finally {
			_ignoreChanges = false;
		}
	}

	/**
	 * Returns the selection index of the widget.
	 */
	public int selectionIndex() {
		return ((NSComboBox) widget()).indexOfSelectedItem();
	}

	/**
	 * EOWidgetPlugin.Formatting method: sets the value formatter on the widget.
	 */
	public void setValueFormatter(Object formatter) {
		((NSComboBox) widget()).setFormatter((NSFormatter) formatter);
	}

	/**
	 * EOWidgetPlugin.Formatting method: returns the value formatter on the widget.
	 */
	public Object valueFormatter() {
		return ((NSComboBox) widget()).formatter();
	}

	/**
	 * Invoked when the value of the widget changes.
	 */
	protected void _action() {
		((EOValueSelectionAssociation) association()).widgetSelectionDidChange();
	}

}
