/*
 * Checks the plug-ins for pop-up buttons, combo boxes and radio matrices bound through
 * EOValueSelectionAssociation. The "titles" aspect takes a separate group with one row per title,
 * read through the "title" key, while "selectedObject", "selectedTitle" and "enabled" are bound to
 * a single row. The tests check what the widget shows and what a user's pick writes to the row.
 * They also check how the widget reacts when the row changes or when the plug-in gets new titles
 * or a formatter.
 */
package com.brimemex.eointerface.cocoa;

import static com.brimemex.eointerface.cocoa.Fixture.*;
import static org.junit.Assert.*;

import com.apple.cocoa.application.*;
import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.brimemex.eointerface.*;
import com.brimemex.foundation.NSTimestamp;
import java.util.Arrays;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

public class SelectionWidgetsTest {
    /**
     * Wraps values in brackets but keeps the empty string empty, so formatted titles are easy to
     * tell from raw ones.
     */
    static class Brackets extends NSFormatter {
        public String stringForObjectValue(Object object) {
            return "".equals(object) ? "" : "[" + object + "]";
        }

        public Object objectValueForString(String string) {
            return string;
        }
    }

    @BeforeClass
    public static void register() {
        EOCocoaUtilities.registerCocoaSet();
    }

    /**
     * Builds a display group with one row per title, each stored under the key "title", the first
     * row selected.
     */
    private static EODisplayGroup titles(Object... titles) {
        return group(Arrays.stream(titles).map(title -> row("title", title)).toArray(Map[]::new));
    }

    @Test
    public void popUpShowsTitlesAndWritesTheUsersPick() {
        Row row = row("kind", "C", "on", true);
        EODisplayGroup group = group(row);
        NSPopUpButton popUp = new NSPopUpButton();
        connect(new EOValueSelectionAssociation(popUp), "titles", titles("A", null, "C"), "title", "selectedObject", group, "kind", "enabled", group, "on");
        // The null title is shown as an empty item title.
        assertEquals("", popUp.itemTitles().objectAtIndex(1));
        // The row's "C" is the third title, so index 2 is selected.
        assertEquals(2, popUp.indexOfSelectedItem());
        assertTrue(popUp.isEnabled());

        popUp.selectItemAtIndex(0);
        popUp.performClick(null);
        assertEquals("A", row.get("kind"));

        // A value that matches no title leaves nothing selected, which reads as -1.
        change(group, row, "kind", "not a title");
        assertEquals(-1, popUp.indexOfSelectedItem());
        change(group, row, "on", false);
        assertFalse(popUp.isEnabled());
    }

    @Test
    public void comboBoxShowsItemsThroughItsDataSourceAndFormatter() {
        // This timestamp maps to reference interval zero, as UtilitiesTest shows.
        NSTimestamp date = new NSTimestamp(978307200000L);
        Row row = row("kind", "B", "title", null);
        EODisplayGroup group = group(row);
        NSComboBox box = new NSComboBox();
        EOValueSelectionAssociation association = connect(new EOValueSelectionAssociation(box),
                "titles", titles(date, "B"), "title", "selectedObject", group, "kind", "selectedTitle", group, "title");
        EOCocoaComboBoxPlugin plugin = (EOCocoaComboBoxPlugin) association.widgetPlugin();
        plugin.setValueFormatter(new Brackets());
        // Timestamps reach the combo box as NSGregorianDate items.
        assertTrue(box.itemObjectValueAtIndex(0) instanceof NSGregorianDate);
        assertEquals("[B]", plugin.titles()[1]);
        assertEquals(1, box.indexOfSelectedItem());
        assertEquals("[B]", box.stringValue());

        // Selecting an item writes at once: the very same date object goes to "kind" and its
        // formatted title goes to "title".
        box.selectItemAtIndex(0);
        assertSame(date, row.get("kind"));
        assertEquals(plugin.titles()[0], row.get("title"));

        // Clearing the box for an unknown value must not write back, so "kind" keeps the unknown
        // value.
        change(group, row, "kind", "not an item");
        assertEquals(-1, box.indexOfSelectedItem());
        assertEquals("", box.stringValue());
        assertEquals("the plug-in's own change writes nothing", "not an item", row.get("kind"));

        plugin.setTitlesFromObjects(null);
        assertEquals(0, box.numberOfItems());
    }

    @Test
    public void comboBoxWithoutObjectsReadsItsOwnItems() {
        Row row = row("kind", "q");
        NSComboBox box = new NSComboBox();
        box.addItemWithObjectValue("p");
        box.addItemWithObjectValue("q");
        // Without a "titles" aspect the plug-in takes its titles from the items already in the
        // box, so the row's "q" is found at index 1.
        EOValueSelectionAssociation association = connect(new EOValueSelectionAssociation(box), "selectedObject", group(row), "kind");
        assertArrayEquals(new String[] { "p", "q" }, ((EOCocoaComboBoxPlugin) association.widgetPlugin()).titles());
        assertEquals(1, box.indexOfSelectedItem());
    }

    @Test
    public void radioMatrixLaysTitlesOutColumnFirst() {
        Row row = row("kind", 5);
        EODisplayGroup group = group(row);
        // Three columns and seven titles give three rows; titles fill one column before the next,
        // so index = column × 3 + row.
        NSMatrix matrix = new NSMatrix(new NSButtonCell(), 1, 3);
        EOValueSelectionAssociation association = connect(new EOValueSelectionAssociation(matrix), "titles", titles(0, 1, 2, 3, 4, 5, 6), "title", "selectedObject", group, "kind");
        EOCocoaRadioMatrixPlugin plugin = (EOCocoaRadioMatrixPlugin) association.widgetPlugin();
        assertEquals(3, matrix.numberOfRows());
        assertEquals("6", matrix.cellAtLocation(0, 2).title());
        // Index 5 falls in column 1 (5 / 3) at row 2 (5 % 3), and title 6 sits at row 0 of column
        // 2.
        assertEquals(2, matrix.selectedRow());
        assertEquals(1, matrix.selectedColumn());
        assertEquals(NSCell.OnState, matrix.cellAtLocation(2, 1).state());
        assertEquals(5, plugin.selectionIndex());

        // Row 1 of column 0 is index 0 × 3 + 1 = 1, so the click writes the title 1.
        matrix.selectCellAtLocation(1, 0);
        matrix.performClick(null);
        assertEquals(1, row.get("kind"));

        // With true the selection is cleared and the picked cell turned off; with false the test
        // expects the matrix to be disabled as well.
        plugin.setSelectionIndex(EOValueSelectionAssociation.ValueSelectionPlugin.NoSelection, true);
        assertEquals(-1, matrix.selectedColumn());
        assertEquals(NSCell.OffState, matrix.cellAtLocation(1, 0).state());
        assertEquals(EOValueSelectionAssociation.ValueSelectionPlugin.NoSelection, plugin.selectionIndex());
        plugin.setSelectionIndex(EOValueSelectionAssociation.ValueSelectionPlugin.NoSelection, false);
        assertFalse(matrix.isEnabled());
    }

    @Test
    public void radioMatrixTakesNewTitlesAndCarriesItsFormatterToNewCells() {
        NSMatrix matrix = new NSMatrix(new NSButtonCell(), 1, 1);
        EOValueSelectionAssociation association = connect(new EOValueSelectionAssociation(matrix), "titles", titles("a"), "title");
        EOCocoaRadioMatrixPlugin plugin = (EOCocoaRadioMatrixPlugin) association.widgetPlugin();
        assertArrayEquals(new String[] { "a" }, plugin.titles());
        Brackets formatter = new Brackets();
        plugin.setValueFormatter(formatter);

        // "a" keeps its unformatted title, while "b", in a cell made after setValueFormatter, is
        // shown through Brackets.
        plugin.setTitlesFromObjects(new Object[] { "a", "b" });
        assertArrayEquals(new String[] { "a", "[b]" }, plugin.titles());
        // Null titles leave the matrix with no rows.
        plugin.setTitlesFromObjects(null);
        assertEquals(0, matrix.numberOfRows());
    }
}
