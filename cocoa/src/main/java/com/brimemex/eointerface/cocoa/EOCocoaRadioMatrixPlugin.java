/*
 * Connects a Cocoa NSMatrix of radio cells to a value-selection association. establishConnection
 * installs a retained adaptor as the matrix's delegate, and as its target for a selectionChanged
 * action; both that action and the end of text editing call _action, which tells the association
 * that the selection changed. Titles are laid out column by column, and selection indexes use the
 * same column-major order, so index = column * rows + row. titles() caches the cell titles in
 * _titles until setTitlesFromObjects or breakConnection clears the cache. breakConnection undoes
 * the wiring and releases the adaptor, pairing with establishConnection.
 */
package com.brimemex.eointerface.cocoa;

import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

public class EOCocoaRadioMatrixPlugin extends EOValueSelectionAssociation.ValueSelectionPlugin implements EOWidgetAssociation.WidgetPlugin.Formatting {
	/**
	 * Cached titles in column-major order; null means titles() must rebuild them from the cells.
	 */
	private String _titles[];
	private _MatrixAdaptor _matrixAdaptor;
	/**
	 * Receives the matrix's delegate and target-action messages; both routes end in the same
	 * _action call.
	 */
	private class _MatrixAdaptor extends com.apple.cocoa.foundation.NSObject {
		private static final long serialVersionUID = -3353363279218852159L;
		public void textDidEndEditing(com.apple.cocoa.foundation.NSNotification notification) {
			_action();
		}
		public void selectionChanged() {
			_action();
		}
	}

	public EOCocoaRadioMatrixPlugin(EOWidgetAssociation association,Object widget) {
	    super(association,widget);
	    ((com.apple.cocoa.application.NSMatrix)widget).setAllowsEmptySelection(true);
	    _titles = null;
	}
	public void establishConnection() {
	    _matrixAdaptor = new _MatrixAdaptor();
	    // Cocoa does not retain a delegate or target, so the adaptor is retained here and released
	    // in breakConnection.
	    EOCocoaUtilities.retainObject(_matrixAdaptor);
	    com.apple.cocoa.application.NSMatrix widget = (com.apple.cocoa.application.NSMatrix)widget();
	    widget.setDelegate(_matrixAdaptor);
	    widget.setTarget(_matrixAdaptor);
	    // The selector takes no arguments, matching _MatrixAdaptor.selectionChanged().
	    widget.setAction(new com.apple.cocoa.foundation.NSSelector("selectionChanged",new Class[]{}));
	}
	public void breakConnection() {
	    com.apple.cocoa.application.NSMatrix widget = (com.apple.cocoa.application.NSMatrix)widget();
	    // Target, action and delegate are detached before the adaptor is released, so the matrix
	    // sends it no further messages.
	    widget.setTarget(null);
	    widget.setAction(null);
	    widget.setDelegate(null);
	    _titles = null;
	    EOCocoaUtilities.releaseObject(_matrixAdaptor);
	    _matrixAdaptor = null;
	}
	public String[] widgetKeysTaken() {
	    return (new String[]{"target", "action"});
	}
	public void setTitlesFromObjects(Object[] titles) {
	    com.apple.cocoa.application.NSMatrix widget = (com.apple.cocoa.application.NSMatrix)widget();
	    int cellsPerRow = widget.numberOfColumns();
	    if (titles == null) {
	        // An empty array rather than null, so titles() returns it from the cache instead of
	        // reading cells.
	        _titles = new String[0];
	        // No titles: no cells stay to show the old ones.
	        widget.renewRowsAndColumns(0,cellsPerRow);
	    } else {
	        // Drops the titles cached by titles(), so it reads the new cells.
	        _titles = null;
	        // Guards the divisions below against a matrix with no columns.
	        if (cellsPerRow < 1)
	            cellsPerRow = 1;
	        // Ceiling division: 7 titles in 3 columns give 7 / 3 + 1 = 3 rows, leaving two cells
	        // untitled.
	        int rows = titles.length % cellsPerRow == 0 ? titles.length / cellsPerRow : titles.length / cellsPerRow + 1;
	        widget.renewRowsAndColumns(rows,cellsPerRow);
	        widget.sizeToCells();
	        widget.setNeedsDisplay();
	        int row = 0;
	        int col = 0;
	        // Fills column by column: row advances first and wraps to the next column after the
	        // last row, so with 3 rows the title at index 3 lands at row 0, column 1.
	        for (int i = 0; i < titles.length; i++) {
	            // Timestamps are converted to a Cocoa date and set as the cell's object value;
	            // other objects become title strings, and null becomes an empty title.
	            if (titles[i] instanceof com.brimemex.foundation.NSTimestamp)
	                widget.cellAtLocation(row, col).setObjectValue(EOCocoaUtilities.gregorianDateForTimestamp((com.brimemex.foundation.NSTimestamp)titles[i]));
	            else 
	                widget.cellAtLocation(row,col).setTitle(titles[i] != null ? titles[i].toString() : "");
	            row++;
	            if (row == rows) {
	                row = 0;
	                col++;
	            }
	        }
	        widget.sizeToCells();
	        widget.setNeedsDisplay();
	    }
	}
	public String[] titles() {
	    if (_titles != null)
	        return _titles;
	    com.apple.cocoa.application.NSMatrix widget = (com.apple.cocoa.application.NSMatrix)widget();
	    int rows = widget.numberOfRows();
	    int cols = widget.numberOfColumns();
	    // Reads every cell, including unfilled trailing ones, in the same column-major order: cell
	    // i sits at row i % rows, column i / rows.
	    _titles = new String[rows * cols];
	    for (int i = 0; i < _titles.length; i++)
	        _titles[i] = ((com.apple.cocoa.application.NSButtonCell)widget.cellAtLocation(i % rows, i / rows)).title();
	    return _titles;
	}
	public void setSelectionIndex(int index,boolean enabled) {
	    com.apple.cocoa.application.NSMatrix widget = (com.apple.cocoa.application.NSMatrix)widget();
	    if (index == NoSelection) {
	        widget.deselectAllCells();
	    } else {
	        // Maps a column-major index to a cell: with 3 rows, index 5 gives column 1, row 2;
	        // with 0 rows, column 0.
	        int col = widget.numberOfRows() > 0 ? index / widget.numberOfRows() : 0;
	        // In column 0 the index already is the row; this branch also avoids a modulo by zero
	        // when there are no rows.
	        int row = col > 0 ? index % widget.numberOfRows() : index;
	        // Any earlier selection is cleared first, so only the requested cell ends up selected.
	        widget.deselectAllCells();
	        widget.selectCellAtLocation(row,col);
	        widget.scrollCellAtLocationToVisible(row,col);
	        widget.setNeedsDisplay();
	    }
	    // Applied for NoSelection too, so a locked matrix stays locked with no cell selected.
	    widget.setEnabled(enabled);
	}
	public int selectionIndex() {
	    com.apple.cocoa.application.NSMatrix widget = (com.apple.cocoa.application.NSMatrix)widget();
	    int index = NoSelection;
	    // Inverse of setSelectionIndex: row 2 of column 1 in a 3-row matrix gives 1 * 3 + 2 = 5;
	    // with no selected column the result stays NoSelection.
	    if (widget.selectedColumn() != -1)
	        index = widget.selectedColumn() * widget.numberOfRows() + widget.selectedRow();
	    return index;
	}
	public void setValueFormatter(Object valueFormatter) {
	    com.apple.cocoa.application.NSMatrix widget = (com.apple.cocoa.application.NSMatrix)widget();
	    // The formatter goes on the prototype cell, which NSMatrix copies for new cells; cells
	    // already present keep their own formatter.
	    com.apple.cocoa.application.NSCell prototypeCell = widget.prototype();
	    prototypeCell.setFormatter((com.apple.cocoa.foundation.NSFormatter)valueFormatter);
	    widget.setPrototype(prototypeCell);
	}
	public Object valueFormatter() {
	    com.apple.cocoa.application.NSMatrix widget = (com.apple.cocoa.application.NSMatrix)widget();
	    com.apple.cocoa.application.NSCell prototypeCell = widget.prototype();
	    return prototypeCell.formatter();
	}
	/**
	 * Shared end point of both adaptor callbacks; it casts the association to
	 * EOValueSelectionAssociation.
	 */
	protected void _action() {
	    ((EOValueSelectionAssociation)association()).widgetSelectionDidChange();
	}
}
