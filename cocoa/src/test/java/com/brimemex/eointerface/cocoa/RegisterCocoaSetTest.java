/*
 * Checks that after registerCocoaSet, connecting each listed association on each kind of widget
 * yields the expected plug-in class. A table of triples drives one loop, which builds each
 * association reflectively, connects it, checks its plug-in and breaks the connection again.
 */
package com.brimemex.eointerface.cocoa;

import static org.junit.Assert.assertEquals;

import com.apple.cocoa.application.*;
import com.brimemex.eointerface.*;
import org.junit.Test;

public class RegisterCocoaSetTest {
    /** Each pair that registerCocoaSet names gets its plug-in when the association is connected. */
    @Test
    public void connectedAssociationsGetTheRegisteredPlugins() throws Exception {
        EOCocoaUtilities.registerCocoaSet();
        // One-cell matrices supply a form cell and a text-field cell that sit in a matrix; each of
        // these cells is bound by two rows of the table.
        NSMatrix cells = new NSMatrix(new NSFormCell(), 1, 1);
        NSMatrix textCells = new NSMatrix(new NSTextFieldCell(), 1, 1);
        // Each row holds the association class, the widget it is built on and the plug-in class
        // expected for that pair.
        Object[][] pairs = {
            { EOActionWidgetAssociation.class, new NSButtonCell(), EOCocoaButtonPlugin.class },
            { EOActionWidgetAssociation.class, new NSButton(), EOCocoaButtonPlugin.class },
            { EOPickTextAssociation.class, new NSTextField(), EOCocoaTextFieldPlugin.class },
            { EOPickTextAssociation.class, textCells.cellAtLocation(0, 0), EOCocoaTextFieldPlugin.class },
            { EOPickTextAssociation.class, cells.cellAtLocation(0, 0), EOCocoaTextFieldPlugin.class },
            { EOTableAssociation.class, new NSTableView(), EOCocoaTableViewPlugin.class },
            { EOTableColumnAssociation.class, new NSTableColumn(), EOCocoaTableColumnPlugin.class },
            { EOTextAssociation.class, new NSText(), EOCocoaTextPlugin.class },
            { EOTextAssociation.class, new NSTextField(), EOCocoaTextFieldPlugin.class },
            { EOTextAssociation.class, textCells.cellAtLocation(0, 0), EOCocoaTextFieldPlugin.class },
            { EOTextAssociation.class, cells.cellAtLocation(0, 0), EOCocoaTextFieldPlugin.class },
            { EOValueAssociation.class, new NSImageView(), EOCocoaImageViewPlugin.class },
            { EOValueAssociation.class, new NSButtonCell(), EOCocoaCheckBoxPlugin.class },
            { EOValueAssociation.class, new NSButton(), EOCocoaCheckBoxPlugin.class },
            { EOValueSelectionAssociation.class, new NSComboBox(), EOCocoaComboBoxPlugin.class },
            { EOValueSelectionAssociation.class, new NSPopUpButton(), EOCocoaPopUpButtonPlugin.class },
            { EOValueSelectionAssociation.class, new NSMatrix(new NSButtonCell(), 1, 1), EOCocoaRadioMatrixPlugin.class },
        };
        for (Object[] pair : pairs) {
            // Every association class listed must have a public constructor that takes the widget
            // as one Object.
            EOWidgetAssociation association = (EOWidgetAssociation) ((Class) pair[0]).getConstructor(Object.class).newInstance(pair[1]);
            association.establishConnection();
            // The message names the association and the widget class, so a failure shows which row
            // broke.
            assertEquals(pair[0] + " on " + pair[1].getClass(), pair[2], association.widgetPlugin().getClass());
            // Breaking the connection matters because both matrix cells are bound again by a later
            // row of the table.
            association.breakConnection();
        }
    }
}
