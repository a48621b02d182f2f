/*
 * Connects an NSTableColumn to a table-column association by storing the association as the
 * column's identifier, which tableViewObjectValueForLocation and columnIndexInTable use to find it
 * again. Values pass through displayValueForValue on the way to the cells and through
 * valueForDisplayValue on the way back; these convert between timestamps and Cocoa dates and parse
 * strings with the column's formatter. Editing follows a flag protocol:
 * controlTextShouldBeginEditing sets _hasChanges if the association allows it. saveEdits and
 * tableViewSetObjectValueForLocation write a value only while the flag is set and then clear it,
 * so one edit is not stored twice through both paths.
 */
package com.brimemex.eointerface.cocoa;

import com.brimemex.eointerface.EOAssociation;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;
import com.brimemex.foundation.NSForwardException;

public class EOCocoaTableColumnPlugin extends EOTableColumnAssociation.TableColumnPlugin implements EOWidgetAssociation.WidgetPlugin.Formatting {
/**
 * Set when editing begins; cleared by a successful save or by breakConnection.
 */
private boolean _hasChanges;
	public EOCocoaTableColumnPlugin(EOWidgetAssociation association,Object widget) {
	    super(association,widget);
	    _hasChanges = false;
	}
	/**
	 * The identifier holds the association itself, which every later lookup by identifier relies
	 * on.
	 */
	public void establishConnection() {
	    ((com.apple.cocoa.application.NSTableColumn)widget()).setIdentifier(association());
	}
	/**
	 * Clears the identifier and discards any pending edit.
	 */
	public void breakConnection() {
	    ((com.apple.cocoa.application.NSTableColumn)widget()).setIdentifier(null);
	    _hasChanges = false;
	}
	public String[] widgetKeysTaken() {
	    return (new String[]{"identifier"});
	}
	public boolean isEditable() {
	    return true;
	}
	/**
	 * Ends editing in the column's window for any object, which commits the field editor; the
	 * result is true whatever happens.
	 */
	public boolean endEditing() {
	    ((com.apple.cocoa.application.NSTableColumn)widget()).tableView().window().endEditingForObject(null);
	    return true;
	}
	public Object table() {
	    return ((com.apple.cocoa.application.NSTableColumn)widget()).tableView();
	}
	public EOTableAssociation tableAssociation() {
	    com.apple.cocoa.application.NSTableView table = (com.apple.cocoa.application.NSTableView)table();
	    // A column that is not yet in a table has no table association to report.
	    return table != null ? EOCocoaTableViewPlugin._tableAssociationForWidget(table) : null;
	}
	public int columnIndexInTable() {
	    com.apple.cocoa.application.NSTableView table = (com.apple.cocoa.application.NSTableView)table();
	    // Locates the column by its identifier, which is this plugin's association.
	    return table.columnWithIdentifier(association());
	}
	/**
	 * The formatter is set on the column's data cell, which all rows of the column use.
	 */
	public void setValueFormatter(Object valueFormatter) {
	    ((com.apple.cocoa.application.NSTableColumn)widget()).dataCell().setFormatter((com.apple.cocoa.foundation.NSFormatter)valueFormatter);
	}
	public Object valueFormatter() {
	    return ((com.apple.cocoa.application.NSTableColumn)widget()).dataCell().formatter();
	}
	public Object valueForDisplayValue(Object displayValue) {
	    Object value = displayValue;
	    if (value != null) {
	        com.apple.cocoa.foundation.NSFormatter formatter = (com.apple.cocoa.foundation.NSFormatter)valueFormatter();
	        if (value instanceof String) {
	            String s = (String)value;
	            // An empty string means no value, so it becomes null rather than an empty string.
	            if (s.length() == 0)
	                value = null;
	            else if (formatter != null)
					try {
						// Parse errors propagate, wrapped in NSForwardException.
						value = formatter.objectValueForString(s);
					} catch (com.apple.cocoa.foundation.NSFormatter.ParsingException e) {
						throw new NSForwardException(e);
					}
	        }
	        // Cocoa dates, whether parsed here or passed in directly, become timestamps; other
	        // values pass through unchanged.
	        if (value instanceof com.apple.cocoa.foundation.NSGregorianDate)
				value = EOCocoaUtilities.timestampForGregorianDate((com.apple.cocoa.foundation.NSGregorianDate)value);
	    }
	    return value;
	}
	public Object displayValueForValue(Object dataValue) {
	    Object value = dataValue;
	    if (value != null) {
	        // Reverse of valueForDisplayValue: timestamps become Cocoa dates for the cells, while
	        // null and other values are returned as given.
	        if (value instanceof com.brimemex.foundation.NSTimestamp)
	            value = EOCocoaUtilities.gregorianDateForTimestamp((com.brimemex.foundation.NSTimestamp)value);
	    }
	    return value;
	}
	public Object tableViewObjectValueForLocation(com.apple.cocoa.application.NSTableView aTableView,com.apple.cocoa.application.NSTableColumn aTableColumn,int rowIndex) {
	    // Reads through whatever association is stored as the given column's identifier, so it
	    // serves any column of the table; a column without one shows null.
	    Object identifier = aTableColumn.identifier();
	    if (identifier instanceof EOTableColumnAssociation)
	        return ((EOTableColumnAssociation)identifier).valueAtRow(rowIndex);
	    return null;
	}
	public void tableViewSetObjectValueForLocation(com.apple.cocoa.application.NSTableView aTableView,Object anObject,com.apple.cocoa.application.NSTableColumn aTableColumn,int rowIndex) {
	    // Writes only while an edit is pending, so a value already stored by saveEdits is not
	    // written a second time.
	    if (_hasChanges) {
	        ((EOTableColumnAssociation)association()).setValueAtRow(anObject,rowIndex);
	        _hasChanges = false;
	    }
	}
	public void tableViewWillDisplayCell(com.apple.cocoa.application.NSTableView table,Object cell,com.apple.cocoa.application.NSTableColumn aTableColumn,int rowIndex) {
	    EOTableColumnAssociation column = (EOTableColumnAssociation)association();
	    com.apple.cocoa.application.NSCell aCell = (com.apple.cocoa.application.NSCell)cell;
	    com.apple.cocoa.application.NSFontManager fontManager = com.apple.cocoa.application.NSFontManager.sharedFontManager();
	    com.apple.cocoa.application.NSFont font = aCell.font();
	    int bold = column.boldStateAtRow(rowIndex);
	    int italic = column.italicStateAtRow(rowIndex);
	    // The font is converted only when at least one trait is set or cleared for this row; if
	    // both are IgnoreValue, the cell font stays as it is.
	    if (bold != EOAssociation.IgnoreValue || italic != EOAssociation.IgnoreValue) {
	        // SetValue adds the trait; any other state that is not IgnoreValue removes it.
	        if (bold != EOAssociation.IgnoreValue)
				font = fontManager.convertFontToHaveTrait(font,
				      (bold == EOAssociation.SetValue) ? com.apple.cocoa.application.NSFontManager.BoldFontMask : com.apple.cocoa.application.NSFontManager.UnboldFontMask);
	        if (italic != EOAssociation.IgnoreValue)
				font = fontManager.convertFontToHaveTrait(font,
				      (italic == EOAssociation.SetValue) ? com.apple.cocoa.application.NSFontManager.ItalicFontMask : com.apple.cocoa.application.NSFontManager.UnitalicFontMask);
	        aCell.setFont(font);
	    }
	    if (aCell instanceof com.apple.cocoa.application.NSTextFieldCell) {
	        Object color = column.textColorAtRow(rowIndex);
	        // A null color resets the cell to the default text color, because the data cell is
	        // shared by all rows and would otherwise keep the previous row's color.
	        if (color == null)
	            ((com.apple.cocoa.application.NSTextFieldCell)aCell).setTextColor(com.apple.cocoa.application.NSColor.textColor());
	        else 
	            ((com.apple.cocoa.application.NSTextFieldCell)aCell).setTextColor((com.apple.cocoa.application.NSColor)color);
	    }
	    // Editability is set for every row for the same reason: the shared cell must not carry it
	    // over from another row.
	    aCell.setEditable(column.isEditableAtRow(rowIndex));
	}

	/**
	 * Lets the association decide, for its primary aspect, whether a string that failed to format
	 * may still end editing.
	 */
	public boolean controlDidFailToFormatStringErrorDescription(com.apple.cocoa.application.NSControl control,String string,String error) {
	    EOTableColumnAssociation association = (EOTableColumnAssociation)association();
	    return association.shouldEndEditing(association.primaryAspect(),string,error);
	}
	public boolean controlIsValidObject(com.apple.cocoa.application.NSControl control,Object object) {
	    // Validation saves the given object into the edited row; the control argument is not used.
	    return saveEdits(object);
	}
	public boolean controlTextShouldBeginEditing(com.apple.cocoa.application.NSControl control,com.apple.cocoa.application.NSText fieldEditor) {
	    if (((EOTableColumnAssociation)association()).widgetDidBeginEditing()) {
	        _hasChanges = true;
	        return true;
	    }
	    return false;
	}
	public void controlTextDidChange(com.apple.cocoa.foundation.NSNotification notification) {
	    EOTableColumnAssociation association = (EOTableColumnAssociation)association();
	    if (association.prefersContinuousChangeNotification()) {
	        // The live text comes from the field editor, found in the notification's user info
	        // under NSFieldEditor.
	        com.apple.cocoa.application.NSText fieldEditor = (com.apple.cocoa.application.NSText)notification.userInfo().objectForKey("NSFieldEditor");
	        // Parses the current text and stores it in the edited row on every change.
	        saveEdits(valueForDisplayValue(fieldEditor.string()));
	        // The edit goes on, so the next change and its end are saved too.
	        _hasChanges = true;
	    }
	}
	public boolean controlTextShouldEndEditing(com.apple.cocoa.application.NSControl control,com.apple.cocoa.application.NSText fieldEditor) {
	    // Commits the field editor's parsed text; a failed save keeps editing open and skips
	    // widgetDidEndEditing.
	    if (saveEdits(valueForDisplayValue(fieldEditor.string()))) {
	        ((EOTableColumnAssociation)association()).widgetDidEndEditing();
	        return true;
	    }
	    return false;
	}
	public boolean saveEdits(Object value) {
	    if (_hasChanges) {
	        EOTableColumnAssociation column = (EOTableColumnAssociation)association();
	        com.apple.cocoa.application.NSTableView table = (com.apple.cocoa.application.NSTableView)table();
	        // The target is the row the table is currently editing, not a row passed in by the
	        // caller.
	        int row = table.editedRow();
	        // A refused value leaves _hasChanges set, so the edit stays pending.
	        if (!column.setValueAtRow(value,row))
	            return false;
	        _hasChanges = false;
	    }
	    return true;
	}
}
