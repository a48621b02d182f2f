// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import java.util.ArrayList;
import java.util.List;

/** Cells in rows and columns; new cells are copies of the prototype. The selected cell is on, the others off. */
public class NSMatrix extends NSControl {
    private NSCell _prototype;
    private NSCell[][] _cells = new NSCell[0][0];
    private int _columns;
    private int _selectedRow = -1;
    private int _selectedColumn = -1;
    private boolean _allowsEmptySelection;

    public NSMatrix(NSCell prototype, int rows, int columns) {
        _prototype = prototype;
        renewRowsAndColumns(rows, columns);
    }

    public NSCell prototype() {
        return _prototype;
    }

    public void setPrototype(NSCell prototype) {
        _prototype = prototype;
    }

    public void setAllowsEmptySelection(boolean flag) {
        _allowsEmptySelection = flag;
    }

    public int numberOfRows() {
        return _cells.length;
    }

    /** As last set, with or without rows. */
    public int numberOfColumns() {
        return _columns;
    }

    /** Keeps the cells that still fit and makes the others from the prototype. */
    public void renewRowsAndColumns(int rows, int columns) {
        NSCell[][] cells = new NSCell[rows][columns];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (row < numberOfRows() && column < numberOfColumns()) {
                    cells[row][column] = _cells[row][column];
                } else {
                    cells[row][column] = _prototype._copy();
                    cells[row][column]._controlView = this;
                }
            }
        }
        _cells = cells;
        _columns = columns;
        if (_selectedRow >= rows || _selectedColumn >= columns) {
            deselectAllCells();
        }
    }

    public NSCell cellAtLocation(int row, int column) {
        return _cells[row][column];
    }

    /** The cells row by row. */
    public NSArray cells() {
        List<NSCell> cells = new ArrayList<NSCell>();
        for (NSCell[] row : _cells) {
            cells.addAll(java.util.Arrays.asList(row));
        }
        return new NSArray(cells.toArray());
    }

    public void selectCellAtLocation(int row, int column) {
        _selectedRow = row;
        _selectedColumn = column;
        _updateStates();
    }

    public void deselectAllCells() {
        _selectedRow = -1;
        _selectedColumn = -1;
        _updateStates();
    }

    public int selectedRow() {
        return _selectedRow;
    }

    public int selectedColumn() {
        return _selectedColumn;
    }

    public NSCell selectedCell() {
        return _selectedRow < 0 ? null : _cells[_selectedRow][_selectedColumn];
    }

    // Nothing is drawn.
    public void sizeToCells() {
    }

    public void setNeedsDisplay() {
    }

    public void scrollCellAtLocationToVisible(int row, int column) {
    }

    NSCell _editedCell() {
        return selectedCell();
    }

    private void _updateStates() {
        for (NSCell[] row : _cells) {
            for (NSCell cell : row) {
                cell.setState(cell == selectedCell() ? NSCell.OnState : NSCell.OffState);
            }
        }
    }
}
