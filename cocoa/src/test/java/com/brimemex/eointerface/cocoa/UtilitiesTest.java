/*
 * Checks the helpers in EOCocoaUtilities and EOCocoaSetPlugin. These copy debug defaults to system
 * properties, load the main bundle and frameworks named by system properties, run delayed
 * callbacks on the run loop, map alert-panel answers, convert dates and count retains. Tests that
 * change defaults, properties or the panel's answer put them back in finally blocks, so later
 * tests see the old values.
 */
package com.brimemex.eointerface.cocoa;

import static com.brimemex.eointerface.cocoa.Fixture.*;
import static org.junit.Assert.*;

import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSUserDefaults;
import com.brimemex.foundation.NSBundle;
import com.brimemex.foundation.NSDelayedCallbackCenter;
import com.brimemex.foundation.NSLog;
import com.brimemex.foundation.NSTimestamp;
import com.brimemex.foundation._NSUtilities;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import org.junit.Test;

public class UtilitiesTest {
    @Test
    public void registerCocoaSetCopiesOnlyTheDebugDefaultsThatAreSet() {
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        EOCocoaUtilities.registerCocoaSet();
        // With NSDebugLevel unset in the defaults, no system property is made.
        assertNull(System.getProperty("NSDebugLevel"));
        defaults.setObjectForKey(3, "NSDebugLevel");
        try {
            EOCocoaUtilities.registerCocoaSet();
            // The default's value 3 is copied as the string "3"; NSDebugGroups was never set, so
            // it stays absent.
            assertEquals("3", System.getProperty("NSDebugLevel"));
            assertNull(System.getProperty("NSDebugGroups"));
        } finally {
            defaults.setObjectForKey(null, "NSDebugLevel");
            System.clearProperty("NSDebugLevel");
        }
    }

    @Test
    public void registerCocoaSetLoadsTheMainBundleAndTheFrameworks() throws Exception {
        File folder = Files.createTempDirectory("bundles").toFile();
        File app = new File(folder, "Demo.app");
        new File(app, "Contents/Resources").mkdirs();
        File framework = new File(folder, "Kit.framework");
        framework.mkdirs();
        // The main bundle path points at Contents/Resources inside Demo.app; the expected
        // webobjects.user.dir is Demo.app itself, two levels up.
        System.setProperty("cocoa.mainBundlePath", app + "/Contents/Resources");
        // Of the four entries only Missing.framework, which does not exist, may log; /usr/lib and
        // JavaVM.framework must pass silently, and Kit.framework loads.
        System.setProperty("cocoa.frameworkPaths", String.join(File.pathSeparator, folder + "/Missing.framework", "/usr/lib", folder + "/JavaVM.framework", framework.getPath()));
        try {
            String log = printed(EOCocoaUtilities::registerCocoaSet);
            assertEquals(app.getPath(), System.getProperty("webobjects.user.dir"));
            assertEquals(app.getCanonicalPath(), NSBundle.mainBundle().bundlePath());
            assertEquals("Problems initializing bundle at path " + folder + "/Missing.framework\n", log);
            // After loading, principal-class warnings are switched on and NSLog has left its init
            // phase.
            assertTrue(_NSUtilities._principalClassLoadingWarningsNeeded());
            assertFalse(NSLog._inInitPhase());
        } finally {
            System.clearProperty("cocoa.mainBundlePath");
            System.clearProperty("cocoa.frameworkPaths");
        }
    }

    @Test
    public void callbacksRunAtTheNextTurnOfTheRunLoopOnce() {
        EOCocoaUtilities.registerCocoaSet();
        int[] runs = { 0 };
        for (int turn = 1; turn <= 2; turn++) {
            // The callback must not run when posted but must run exactly once within two turns;
            // the second round shows the first callback does not run again.
            NSDelayedCallbackCenter.defaultCenter().performCallback(() -> runs[0]++);
            assertEquals(turn - 1, runs[0]);
            turn();
            turn();
            assertEquals(turn, runs[0]);
        }
    }

    @Test
    public void alertPanelAnswersZeroOneTwo() {
        EOCocoaSetPlugin plugin = new EOCocoaSetPlugin();
        // Panel answers 1, 0 and -1 must come back as 0, 1 and 2, each the index of its answer.
        int[] panelAnswers = { 1, 0, -1 };
        try {
            for (int i = 0; i < panelAnswers.length; i++) {
                NSAlertPanel.setAnswer(panelAnswers[i]);
                assertEquals(i, plugin.runAlertPanel("Title", "Message", "OK", "Cancel", "Other"));
            }
        } finally {
            // Puts the panel's answer back to 1 even when an assertion fails.
            NSAlertPanel.setAnswer(1);
        }
    }

    @Test
    public void datesConvertBetweenTimestampsAndCocoa() {
        // This timestamp is the Cocoa reference date, so its interval since the reference date is
        // zero.
        assertEquals(0, EOCocoaUtilities.gregorianDateForTimestamp(new NSTimestamp(978307200000L)).timeIntervalSinceReferenceDate(), 0);
        NSTimestamp timestamp = new NSTimestamp(1234567890123L);
        // A round trip through NSGregorianDate must keep the timestamp's milliseconds.
        assertEquals(timestamp, EOCocoaUtilities.timestampForGregorianDate(EOCocoaUtilities.gregorianDateForTimestamp(timestamp)));
    }

    @Test
    public void retainedObjectsNeedOneReleaseEach() throws Exception {
        // Reads the private _retainedObjects list reflectively to count its entries.
        Field field = EOCocoaUtilities.class.getDeclaredField("_retainedObjects");
        field.setAccessible(true);
        Object object = new Object();
        // Releasing an object that was never retained must change nothing.
        EOCocoaUtilities.releaseObject(object);
        // Two retains add two entries, so one release leaves the object in the list and the second
        // removes it; a third release changes nothing.
        EOCocoaUtilities.retainObject(object);
        EOCocoaUtilities.retainObject(object);
        NSMutableArray retained = (NSMutableArray) field.get(null);
        int count = retained.count();
        EOCocoaUtilities.releaseObject(object);
        assertTrue(retained.indexOfIdenticalObject(object) >= 0);
        EOCocoaUtilities.releaseObject(object);
        assertEquals(-1, retained.indexOfIdenticalObject(object));
        assertEquals(count - 2, retained.count());
        EOCocoaUtilities.releaseObject(object);
        assertEquals(count - 2, retained.count());
    }
}
