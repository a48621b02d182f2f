/*
 * Sets up a window with a check box, a text field, a pop-up and a two-column table, and binds each
 * of them to a display group of three people held as maps. It then acts as the user, clicking,
 * picking, typing and selecting a row. After each step, turnRunLoop runs the pending run loop work
 * and prints what every widget shows, together with the selected person. The order in main
 * matters: the Cocoa set is registered first, every aspect is bound, and then each connection is
 * established before any user action.
 */
package com.brimemex.eointerface.cocoa.example;

import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSRunLoop;
import com.brimemex.eointerface.EOAssociation;
import com.brimemex.eointerface.EODisplayGroup;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOTextAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.cocoa.EOCocoaUtilities;
import com.brimemex.foundation.NSTimestamp;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the application that loads the plug-ins: registers the Cocoa set, binds a window's widgets
 * to a display group of people, then acts as the user one step at a time.
 */
public class Example {
    private static final NSWindow window = new NSWindow();
    private static final NSButton activeCheckBox = new NSButton();
    private static final NSTextField nameField = new NSTextField();
    private static final NSPopUpButton kindPopUp = new NSPopUpButton();
    private static final NSTableView table = new NSTableView();
    private static final EODisplayGroup people = new EODisplayGroup();

    public static void main(String[] args) {
        // This call runs before any association is built on a Cocoa widget.
        EOCocoaUtilities.registerCocoaSet();

        // Each person is a map whose keys are exactly the keys bound below: name, active, since
        // and kind.
        people.setObjectArray(Arrays.asList(person("Ann", true, "2019-03-01", "Staff"), person("Bob", false, "2021-07-15", "Guest"),
                person("Cyd", true, "2023-11-30", "Admin")));
        // Row 0 (Ann) is selected, so widgets bound to people start out showing her values.
        people.setSelectionIndexes(new int[] { 0 });
        EODisplayGroup kinds = new EODisplayGroup();
        // The titles match the kind strings stored on the people, so a person's kind can be found
        // among the pop-up's titles.
        kinds.setObjectArray(Arrays.asList(Map.of("title", "Staff"), Map.of("title", "Guest"), Map.of("title", "Admin")));

        NSTableColumn nameColumn = new NSTableColumn();
        NSTableColumn sinceColumn = new NSTableColumn();
        table.addTableColumn(nameColumn);
        table.addTableColumn(sinceColumn);
        window.contentView().addSubview(activeCheckBox);
        window.contentView().addSubview(nameField);
        window.contentView().addSubview(kindPopUp);
        window.contentView().addSubview(table);

        EOValueAssociation active = new EOValueAssociation(activeCheckBox);
        active.bindAspect("value", people, "active");
        EOTextAssociation name = new EOTextAssociation(nameField);
        name.bindAspect("value", people, "name");
        EOValueSelectionAssociation kind = new EOValueSelectionAssociation(kindPopUp);
        // The pop-up takes its titles from the kinds group, while its selected object reads and
        // writes the selected person's kind.
        kind.bindAspect("titles", kinds, "title");
        kind.bindAspect("selectedObject", people, "kind");
        EOTableColumnAssociation nameColumnAssociation = new EOTableColumnAssociation(nameColumn);
        nameColumnAssociation.bindAspect("value", people, "name");
        EOTableColumnAssociation sinceColumnAssociation = new EOTableColumnAssociation(sinceColumn);
        sinceColumnAssociation.bindAspect("value", people, "since");
        EOTableAssociation rows = new EOTableAssociation(table);
        // The key is null because the table is bound to the whole group as its row source rather
        // than to one property.
        rows.bindAspect("source", people, null);
        // Connections are established only after every aspect is bound, one association at a time.
        for (EOAssociation association : new EOAssociation[] { active, name, kind, nameColumnAssociation, sinceColumnAssociation, rows }) {
            association.establishConnection();
        }
        turnRunLoop("Connected");

        // The button cell flips between off and on and then sends its action with the check box as
        // sender. Ann starts as active, so this click turns the check box off.
        activeCheckBox.performClick(null);
        turnRunLoop("Clicked the check box");

        // Item 2 is "Admin"; the click that follows sends the pop-up's action for that selection.
        kindPopUp.selectItemAtIndex(2);
        kindPopUp.performClick(null);
        turnRunLoop("Picked pop-up item 2");

        // Typing goes into the window's field editor while the name field is first responder, and
        // moving first responder to the content view ends that editing.
        window.makeFirstResponder(nameField);
        window.fieldEditor(true, nameField).insertText("Annabel");
        window.makeFirstResponder(window.contentView());
        turnRunLoop("Typed a new name and ended editing");

        // Row 1 is Bob, so the bound widgets should switch to his values.
        table.clickRow(1);
        turnRunLoop("Clicked table row 1");
    }

    private static Map<String, Object> person(String name, boolean active, String since, String kind) {
        Map<String, Object> person = new HashMap<String, Object>();
        person.put("name", name);
        person.put("active", active);
        // The date is read as midnight UTC and turned into epoch milliseconds, so "2019-03-01"
        // becomes the instant 2019-03-01T00:00Z.
        person.put("since", new NSTimestamp(LocalDate.parse(since).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()));
        person.put("kind", kind);
        return person;
    }

    private static void turnRunLoop(String step) {
        // Running until the current date processes the work that is already pending and then
        // returns without waiting.
        NSRunLoop.currentRunLoop().runUntilDate(new NSDate());
        System.out.println("== " + step);
        // A state of 1 is NSCell.OnState, which is printed as "on".
        System.out.println("check box: " + (activeCheckBox.state() == 1 ? "on" : "off") + ", text field: \"" + nameField.stringValue()
                + "\", pop-up: " + kindPopUp.itemTitles().objectAtIndex(kindPopUp.indexOfSelectedItem()));
        for (int row = 0; row < table.numberOfRows(); row++) {
            // Column 0 shows the name and column 1 shows the since date, and " > " marks the
            // selected row.
            System.out.println((table.selectedRow() == row ? " > " : "   ") + table.displayedCellAtLocation(0, row).stringValue() + " | "
                    + table.displayedCellAtLocation(1, row).stringValue());
        }
        // Copying into a TreeMap sorts the keys, so the selected person prints in the same order
        // every time.
        System.out.println("selected row: " + new java.util.TreeMap<String, Object>((Map) people.selectedObject()));
    }
}
