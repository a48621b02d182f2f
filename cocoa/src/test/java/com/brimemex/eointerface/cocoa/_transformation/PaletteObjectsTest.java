/*
 * These tests cover the palette helpers that set up the framework, run an interface test against
 * its own models, and make objects such as arrays, editing contexts, display groups and data
 * sources. The tests share static state: the plug-in registry, the default object store
 * coordinator and the default model group. Failures are expected to be printed on standard error
 * rather than thrown, so printedErrors captures that stream and returns its text for the
 * assertions to check.
 */
package com.brimemex.eointerface.cocoa._transformation;

import static org.junit.Assert.*;

import com.brimemex.eoaccess.EODatabaseDataSource;
import com.brimemex.eoaccess.EOModelGroup;
import com.brimemex.eocontrol.EOArrayDataSource;
import com.brimemex.eocontrol.EODetailDataSource;
import com.brimemex.eocontrol.EOObjectStoreCoordinator;
import com.brimemex.eointerface.EODisplayGroup;
import com.brimemex.eointerface.EOWidgetPluginRegistry;
import com.brimemex.foundation.NSArray;
import com.brimemex.foundation.NSMutableArray;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

public class PaletteObjectsTest {
    /** What the action printed on standard error. */
    private static String printedErrors(Runnable action) {
        // The original stream is restored in the finally block, even if the action throws, so
        // later output does not go into this buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so everything the action printed is already in the buffer when toString
        // runs.
        System.setErr(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return buffer.toString();
    }

    @Test
    public void frameworkIsInitializedOnce() {
        assertTrue(_EOPaletteUtilities.initializeEnterpriseObjectsFramework());
        assertNotNull(EOWidgetPluginRegistry.widgetSetPlugin());
        // The plug-in is cleared before the second call so the test can tell whether that call
        // installs one again; it does not, although it still returns true.
        EOWidgetPluginRegistry.setWidgetSetPlugin(null);
        assertTrue(_EOPaletteUtilities.initializeEnterpriseObjectsFramework());
        assertNull(EOWidgetPluginRegistry.widgetSetPlugin());
    }

    @Test
    public void testingAnInterfaceUsesOnlyItsOwnModels() throws Exception {
        // A coordinator is set first so the assertion below can show that startTestingInterface
        // clears it.
        EOObjectStoreCoordinator.setDefaultCoordinator(new EOObjectStoreCoordinator());
        _EOPaletteUtilities.startTestingInterface();
        assertNull(EOObjectStoreCoordinator.defaultCoordinator());
        assertEquals(0, EOModelGroup.defaultGroup().count());

        // The model is only an empty directory, and it is looked up below by its name without the
        // .eomodeld extension.
        File model = new File(Files.createTempDirectory("models").toFile(), "People.eomodeld");
        model.mkdir();
        _EOPaletteUtilities.testInterfaceWithModelAtPath(model.getPath());
        assertNotNull(EOModelGroup.defaultGroup().modelNamed("People"));
        // A path that does not exist makes the call print an error naming the file instead of
        // throwing, and the group keeps its single model.
        String errors = printedErrors(() -> _EOPaletteUtilities.testInterfaceWithModelAtPath(model.getParent() + "/Missing.eomodeld"));
        assertTrue(errors, errors.contains("Missing.eomodeld"));
        assertEquals(1, EOModelGroup.defaultGroup().count());

        _EOPaletteUtilities.endTestingInterface();
        assertNull(EOModelGroup.defaultGroup());
    }

    @Test
    public void objectsAreMadeAsTheyAreAskedFor() {
        // The count of 2 does not add elements: after one add, the array holds exactly one object.
        // Note that the object comes before the array in the argument list.
        NSMutableArray array = _EOObjectTransformationUtilities.newMutableArrayWithCount(2);
        _EOObjectTransformationUtilities.addObjectToMutableArray("key", array);
        assertEquals(1, array.count());
        assertEquals("key", array.objectAtIndex(0));
        assertNotNull(_EOObjectTransformationUtilities.newEditingContext());

        // The three flags map, in order, to validatesChangesImmediately, fetchesOnLoad and
        // usesOptimisticRefresh.
        EODisplayGroup group = _EOObjectTransformationUtilities.newDisplayGroup(true, false, true, array);
        assertTrue(group.validatesChangesImmediately());
        assertFalse(group.fetchesOnLoad());
        assertTrue(group.usesOptimisticRefresh());
        // assertSame checks that the group keeps the very array it was given as its local keys.
        assertSame(array, group.localKeys());

        assertTrue(_EOObjectTransformationUtilities.newArrayDataSource() instanceof EOArrayDataSource);
        assertEquals("lines", ((EODetailDataSource) _EOObjectTransformationUtilities.newDetailDataSource("lines")).detailKey());
    }

    @Test
    public void databaseDataSourceGetsAQualifierOnlyForAValidFormat() {
        // A valid format is parsed into a qualifier whose toString gives back the same text.
        EODatabaseDataSource source = (EODatabaseDataSource) _EOObjectTransformationUtilities.newDatabaseDataSource("Person", "adults", "age > 30 and name = 'Ann'");
        assertEquals("Person", source.entityName());
        assertEquals("adults", source.fetchSpecificationName());
        assertEquals("age > 30 and name = 'Ann'", source.auxiliaryQualifier().toString());

        // An invalid format still yields a data source, a null fetch specification name is
        // accepted, the qualifier stays null and the parse error goes to standard error.
        String errors = printedErrors(() -> assertNull(((EODatabaseDataSource) _EOObjectTransformationUtilities.newDatabaseDataSource("Person", null, "age >")).auxiliaryQualifier()));
        assertTrue(errors, errors.contains("Qualifier format 'age >' is invalid"));
    }
}
