/*
 * Checks the table-view and table-column plug-ins on a four-column table bound to a three-row
 * group: what the table shows and selects, how cells are styled, and how editing through the
 * window's field editor writes to the rows. Before each test, connectTable binds the name, age and
 * since columns, leaves the fourth unbound, and connects the table association last. The edit
 * helper ends an edit by making the content view first responder, and its result tells whether the
 * window let the edit end.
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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TableTest {
    /**
     * JUnit builds a fresh instance for each test, so each test gets its own window, table and
     * rows.
     */
    private final NSWindow window = new NSWindow();
    private final NSText editor = window.fieldEditor(true, null);
    private final NSTableView table = new NSTableView();
    private final NSColor red = new NSColor("red");
    /**
     * Only Ann has a "since" date and a text colour; Cyd has no "vip" key, and Bob is the one row
     * that is not editable.
     */
    private final Row ann = row("name", "Ann", "age", 30, "since", new NSTimestamp(0), "vip", true, "color", red, "editable", true);
    private final Row bob = row("name", "Bob", "age", 25, "vip", false, "editable", false);
    private final Row cyd = row("name", "Cyd", "age", 25, "editable", true);
    private EODisplayGroup group;
    private EOTableColumnAssociation name;
    private EOTableAssociation rows;

    @BeforeClass
    public static void register() {
        EOCocoaUtilities.registerCocoaSet();
    }

    @Before
    public void connectTable() {
        group = group(ann, bob, cyd);
        window.contentView().addSubview(table);
        // The fourth column is never bound, so its cells show an empty string.
        for (int i = 0; i < 4; i++) {
            table.addTableColumn(new NSTableColumn());
        }
        com.apple.cocoa.foundation.NSArray columns = table.tableColumns();
        name = connect(new EOTableColumnAssociation(columns.objectAtIndex(0)), "value", group, "name", "bold", group, "vip", "textColor", group, "color", "editable", group, "editable");
        plugin(connect(new EOTableColumnAssociation(columns.objectAtIndex(1)), "value", group, "age")).setValueFormatter(new Numbers());
        // Parses typed text as seconds since the Cocoa reference date and shows dates with
        // String.valueOf.
        plugin(connect(new EOTableColumnAssociation(columns.objectAtIndex(2)), "value", group, "since")).setValueFormatter(new NSFormatter() {
            public String stringForObjectValue(Object object) {
                return String.valueOf(object);
            }

            public Object objectValueForString(String string) {
                return new NSGregorianDate(Double.parseDouble(string));
            }
        });
        // The table takes its rows from the group as a whole, so the key is null.
        rows = connect(new EOTableAssociation(table), "source", group, null);
    }

    private static EOCocoaTableColumnPlugin plugin(EOTableColumnAssociation column) {
        return (EOCocoaTableColumnPlugin) column.widgetPlugin();
    }

    /**
     * Arguments go column first, then row, the order displayedCellAtLocation takes.
     */
    private String shown(int column, int row) {
        return table.displayedCellAtLocation(column, row).stringValue();
    }

    /**
     * Starts editing the cell with its text selected, types each string through the shared field
     * editor, then tries to end the edit; false means the window kept the editor.
     */
    private boolean edit(int column, int row, String... typing) {
        table.editColumn(column, row, null, true);
        for (String text : typing) {
            editor.insertText(text);
        }
        return window.makeFirstResponder(window.contentView());
    }

    @Test
    public void rowsShowEachColumnAndFollowTheGroup() {
        // Ann's age goes through Numbers as "#30", and the unbound fourth column is blank.
        assertEquals(Arrays.asList("Ann", "#30", ""), Arrays.asList(shown(0, 0), shown(1, 0), shown(3, 0)));
        assertTrue(table.displayedCellAtLocation(2, 0).objectValue() instanceof NSGregorianDate);
        // Replacing the group's objects reaches the table only after the run loop turns.
        group.setObjectArray(Arrays.asList(cyd));
        turn();
        assertEquals(1, table.numberOfRows());
        assertEquals("Cyd", shown(0, 0));
    }

    @Test
    public void selectionFollowsTheGroupAndTheUsersClick() {
        group.setSelectionIndexes(new int[] { 1 });
        turn();
        assertEquals(1, table.selectedRow());
        table.setAllowsMultipleSelection(true);
        group.setSelectionIndexes(new int[] { 0, 2 });
        turn();
        assertEquals(2, table.numberOfSelectedRows());

        // A click on the table replaces the group's two-row selection with row 1.
        table.clickRow(1);
        assertArrayEquals(new int[] { 1 }, group.selectionIndexes());
    }

    @Test
    public void cellsAreStyledPerRow() {
        NSCell annCell = table.displayedCellAtLocation(0, 0);
        NSTextFieldCell bobCell = (NSTextFieldCell) table.displayedCellAtLocation(0, 1);
        // Ann is a VIP, so her name is bold and red; Bob is not, so he gets no font traits and the
        // default text colour.
        assertEquals(NSFontManager.BoldFontMask, annCell.font().traits());
        assertSame(red, ((NSTextFieldCell) annCell).textColor());
        assertTrue(annCell.isEditable());
        assertEquals(0, bobCell.font().traits());
        assertSame(NSColor.textColor(), bobCell.textColor());
        assertFalse(bobCell.isEditable());
    }

    @Test
    public void editingWritesTheParsedValueOnce() {
        // Numbers strips "#" and parses 41; the writes counter shows the value was stored exactly
        // once.
        assertTrue(edit(1, 0, "41"));
        assertEquals(41, ann.get("age"));
        assertEquals(Integer.valueOf(1), ann.writes.get("age"));
        // 86400 seconds after the reference date is one day, so the timestamp is 978307200000 +
        // 86400000 milliseconds.
        assertTrue(edit(2, 0, "86400"));
        assertEquals(new NSTimestamp(978307200000L + 86400000L), ann.get("since"));
        // Ending an edit of the name column with no text stores null.
        assertTrue(edit(0, 2, ""));
        assertNull(cyd.get("name"));
        turn();
        assertEquals("#41", shown(1, 0));

        // Bob's row is not editable, so no edit starts and editedRow stays -1.
        table.editColumn(0, 1, null, true);
        assertEquals("a row that is not editable", -1, table.editedRow());
    }

    @Test
    public void rejectedTextShowsAnAlertAndEditingGoesOn() {
        // Numbers rejects "abc"; the alert text goes to standard output, where printed catches it,
        // and the edit stays open on row 0 with the age unchanged.
        String alert = printed(() -> assertFalse(edit(1, 0, "abc")));
        assertTrue(alert, alert.contains("'abc' is no number"));
        assertEquals(0, table.editedRow());
        assertEquals(30, ann.get("age"));
    }

    @Test
    public void continuousEditingWritesEachChange() {
        // With continuous notification, every insertText writes the cell's whole text to the row.
        name.setPrefersContinuousChangeNotification(true);
        table.editColumn(0, 0, null, true);
        editor.insertText("A");
        assertEquals("A", ann.get("name"));
        editor.insertText("B");
        assertEquals("AB", ann.get("name"));
    }

    @Test
    public void tableReloadsOnlyWhenNoEditIsUnderWay() {
        table.editColumn(0, 0, null, true);
        editor.insertText("Ada");
        // While Ann's name is being edited, a change to Bob is not shown even though change turns
        // the run loop; it appears after the edit ends and the loop turns again.
        change(group, bob, "name", "Bo");
        assertEquals("Bob", shown(0, 1));
        window.makeFirstResponder(window.contentView());
        turn();
        assertEquals(Arrays.asList("Ada", "Bo"), Arrays.asList(shown(0, 0), shown(0, 1)));

        table.editColumn(0, 0, null, true);
        editor.insertText("Al");
        // Once endEditing succeeds, the same kind of change reaches the table at once.
        assertTrue(plugin(name).endEditing());
        change(group, bob, "name", "Bea");
        assertEquals(Arrays.asList("Ada", "Bea"), Arrays.asList(shown(0, 0), shown(0, 1)));
    }

    @Test
    public void movedColumnsResortTheRows() {
        // Rows sort by column order: with age moved first they sort by age and then by name,
        // giving Bob (25), Cyd (25), Ann (30).
        rows.setSortsByColumnOrder(true);
        table.moveColumn(0, 1);
        turn();
        assertEquals(Arrays.asList("Bob", "Cyd", "Ann"), Arrays.asList(shown(1, 0), shown(1, 1), shown(1, 2)));
        // The group keeps Ann selected, so the table's selected row follows her to row 2.
        assertSame(ann, group.selectedObject());
        assertEquals(2, table.selectedRow());
    }
}
