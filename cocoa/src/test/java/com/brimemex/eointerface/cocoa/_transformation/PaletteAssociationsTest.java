/*
 * These tests check the association factories that are statically imported from
 * _EOAssociationTransformationUtilities. The first test builds one association of each kind and
 * checks its exact class and that it has no widget. The second test checks that the flags passed
 * to a factory come back from the matching getters.
 */
package com.brimemex.eointerface.cocoa._transformation;

import static com.brimemex.eointerface.cocoa._transformation._EOAssociationTransformationUtilities.*;
import static org.junit.Assert.*;

import com.brimemex.eointerface.*;
import org.junit.Test;

public class PaletteAssociationsTest {
    @Test
    public void eachFactoryMakesItsAssociationOnNoWidget() {
        // Each row pairs a factory result with the exact class that factory must produce, so
        // adding a factory means adding a row here.
        Object[][] made = {
            { newActionAssociation(), EOActionAssociation.class },
            { newActionInsertionAssociation(), EOActionInsertionAssociation.class },
            { newDetailSelectionAssociation(), EODetailSelectionAssociation.class },
            { newMasterCopyAssociation(), EOMasterCopyAssociation.class },
            { newMasterDetailAssociation(), EOMasterDetailAssociation.class },
            { newMasterPeerAssociation(), EOMasterPeerAssociation.class },
            { newPickTextAssociation(), EOPickTextAssociation.class },
            { newTableAssociation(false), EOTableAssociation.class },
            { newTableColumnAssociation(0), EOTableColumnAssociation.class },
            { newTextAssociation(0, false), EOTextAssociation.class },
            { newValueAssociation(), EOValueAssociation.class },
            { newValueSelectionAssociation(), EOValueSelectionAssociation.class },
        };
        for (Object[] association : made) {
            // The class is compared with getClass, so a factory that returned a subclass would
            // fail this check.
            assertEquals(association[1], association[0].getClass());
            // None of the factories is given a widget, so object() has to be null.
            assertNull(((EOAssociation) association[0]).object());
        }
    }

    @Test
    public void settingsAreAppliedAsGiven() {
        assertTrue(((EOTableAssociation) newTableAssociation(true)).sortsByColumnOrder());
        assertFalse(((EOTableAssociation) newTableAssociation(false)).sortsByColumnOrder());
        // In these checks, an argument of 1 turns continuous change notification on and an
        // argument of 2 leaves it off.
        assertTrue(((EOWidgetAssociation) newTableColumnAssociation(1)).prefersContinuousChangeNotification());
        assertFalse(((EOWidgetAssociation) newTableColumnAssociation(2)).prefersContinuousChangeNotification());
        // The second argument sets usesDefaultBackgroundColors, and the first behaves like the
        // table column's argument: 1 gives true here, and 2 gives false below.
        EOTextAssociation text = (EOTextAssociation) newTextAssociation(1, true);
        assertTrue(text.prefersContinuousChangeNotification());
        assertTrue(text.usesDefaultBackgroundColors());
        assertFalse(((EOTextAssociation) newTextAssociation(2, false)).prefersContinuousChangeNotification());
    }
}
