/*
 * Builds EOAssociation instances of each concrete kind, with one static factory per kind, each
 * passing null as the sole constructor argument. Any Throwable from construction or configuration
 * is printed to standard error and swallowed, so callers get null instead of an exception when a
 * constructor fails. The table, table-column and text factories also apply settings passed in as
 * arguments, and the others take none. No state is shared between calls, so the factories may be
 * called in any order.
 */
package com.brimemex.eointerface.cocoa._transformation;

import com.brimemex.eointerface.EOActionAssociation;
import com.brimemex.eointerface.EOActionInsertionAssociation;
import com.brimemex.eointerface.EOAssociation;
import com.brimemex.eointerface.EODetailSelectionAssociation;
import com.brimemex.eointerface.EOMasterCopyAssociation;
import com.brimemex.eointerface.EOMasterDetailAssociation;
import com.brimemex.eointerface.EOMasterPeerAssociation;
import com.brimemex.eointerface.EOPickTextAssociation;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOTextAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOValueSelectionAssociation;

public class _EOAssociationTransformationUtilities {
    /**
     * Returns null if the constructor throws. The same catch, print and return pattern repeats in
     * every factory below, so callers must check for null.
     */
    public static EOAssociation newActionAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EOActionAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newActionInsertionAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EOActionInsertionAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newDetailSelectionAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EODetailSelectionAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newMasterCopyAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EOMasterCopyAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newMasterDetailAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EOMasterDetailAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;

    }

    public static EOAssociation newMasterPeerAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EOMasterPeerAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newPickTextAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EOPickTextAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newTableAssociation(boolean sortsByColumnOrder) {
        EOTableAssociation assoc = null;
        try {
            assoc = new EOTableAssociation(null);
            // Applied after construction, so if this setter throws, the already-built association
            // is still returned, just without the sort setting.
            assoc.setSortsByColumnOrder(sortsByColumnOrder);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newTableColumnAssociation(int prefersContinuousChangeNotificationState) {
        EOTableColumnAssociation assoc = null;
        try {
            assoc = new EOTableColumnAssociation(null);
            // The int is a tri-state: 1 turns continuous change notification on, 2 turns it off,
            // and any other value, such as 0, leaves the association's own default untouched.
            if (prefersContinuousChangeNotificationState == 1)
                assoc.setPrefersContinuousChangeNotification(true);
            else if (prefersContinuousChangeNotificationState == 2)
                assoc.setPrefersContinuousChangeNotification(false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newTextAssociation(int prefersContinuousChangeNotificationState, boolean usesDefaultBackgroundColors) {
        EOTextAssociation assoc = null;
        try {
            assoc = new EOTextAssociation(null);
            // Set before the notification flag, so if this call throws, the notification step is
            // skipped but the association is still returned.
            assoc.setUsesDefaultBackgroundColors(usesDefaultBackgroundColors);
            // Same tri-state rule as the column factory: for example, 2 turns continuous
            // notification off, while 3 changes nothing.
            if (prefersContinuousChangeNotificationState == 1)
                assoc.setPrefersContinuousChangeNotification(true);
            else if (prefersContinuousChangeNotificationState == 2)
                assoc.setPrefersContinuousChangeNotification(false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    public static EOAssociation newValueAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EOValueAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }

    /**
     * Like the other plain factories, it applies no settings, so a non-null result is exactly what
     * the constructor produced.
     */
    public static EOAssociation newValueSelectionAssociation() {
        EOAssociation assoc = null;
        try {
            assoc = new EOValueSelectionAssociation(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return assoc;
    }
}
