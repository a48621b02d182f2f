/*
 * Starts the Cocoa widget set and holds static helpers around it. registerCocoaSet copies selected
 * debug user defaults into system properties, hooks an end-of-event handler into the delayed
 * callback center, and registers which plugin class drives each pair of association class and
 * Cocoa widget class. It then wraps the Cocoa main bundle and the loaded frameworks as foundation
 * bundles, with log init phase and principal-class warnings suspended for the duration. The file
 * also has a static retain list that keeps objects reachable and converters between NSTimestamp
 * and NSGregorianDate. _EventHandler ties delayed callback centers to the run loop, so each
 * registered center gets one end-of-event call.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSComboBox;
import com.apple.cocoa.application.NSFormCell;
import com.apple.cocoa.application.NSImageView;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSText;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSUserDefaults;
import com.brimemex.eocontrol.EOObjectStore;
import com.brimemex.eointerface.EOActionWidgetAssociation;
import com.brimemex.eointerface.EOAssociation;
import com.brimemex.eointerface.EOPickTextAssociation;
import com.brimemex.eointerface.EOTableAssociation;
import com.brimemex.eointerface.EOTableColumnAssociation;
import com.brimemex.eointerface.EOTextAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOValueSelectionAssociation;
import com.brimemex.eointerface.EOWidgetPluginRegistry;
import com.brimemex.foundation.NSDelayedCallbackCenter;
import com.brimemex.foundation.NSLog;
import com.brimemex.foundation.NSTimestamp;
import com.brimemex.foundation._NSThreadsafeMutableArray;
import com.brimemex.foundation._NSUtilities;

import java.util.Properties;

public class EOCocoaUtilities {
    /**
     * Created lazily on the first retainObject call.
     */
    private static NSMutableArray _retainedObjects = null;
    
    // Keeps a strong reference to the object until releaseObject is called.
    public static void retainObject(Object object) {
    	if (_retainedObjects == null) {
            _retainedObjects = new NSMutableArray();
    	}
    	_retainedObjects.addObject(object);
    }
    
    /**
     * Removes one identity-matched entry, so an object retained twice needs two releases. Unknown
     * objects, or a list never created, are ignored.
     */
    public static void releaseObject(Object object) {
    	if (_retainedObjects != null) {
            int index = _retainedObjects.indexOfIdenticalObject(object);
            if (index >= 0)
                _retainedObjects.removeObjectAtIndex(index);
	}
    }
    
    /**
     * Cuts a path back to its enclosing .app or .framework directory; for example
     * "/X/Foo.app/Contents/Resources" becomes "/X/Foo.app", using index+4, the length of ".app". A
     * path that already ends in the suffix, or contains neither suffix, comes back unchanged.
     */
    private static String _correctedBundlePath(String bundlePath) {
	int index = bundlePath.lastIndexOf(".app");
	if (index >= 0 && !bundlePath.endsWith(".app"))
	    bundlePath = bundlePath.substring(0, index + 4);
	else {
	    index = bundlePath.lastIndexOf(".framework");
	    if (index >= 0 && !bundlePath.endsWith(".framework"))
		bundlePath = bundlePath.substring(0, index + 10);
	}
	return bundlePath;
    }

    public static void registerCocoaSet() {
	String[] defaultsKeys = {"EOAdaptorDebugEnabled", "NSDebugGroups", "NSDebugLevel"};
	String[] ignoreFrameworks = {"/usr/lib", "JavaVM.framework" };
	
	// Copy the debug defaults into the system properties.
	boolean hasDefaults = false;
	NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
	// System properties are touched only if at least one of the keys has a value in the user
	// defaults.
	for (int i=0; i<defaultsKeys.length; i++)
	    hasDefaults |= (defaults.objectForKey(defaultsKeys[i]) != null);
	if (hasDefaults) {
	    try {
		Properties properties = System.getProperties();
		for (int i=0; i<defaultsKeys.length; i++) {
		    Object value = defaults.objectForKey(defaultsKeys[i]);
		    if (value != null)
			properties.put(defaultsKeys[i], value.toString());
		}
		// If a security manager rejects this, the exception is swallowed and startup continues
		// without the copied defaults.
		System.setProperties(properties);
	    } catch (SecurityException e) {
	    }
	}
	
        // keep the log in its init phase until initialization is complete
        NSLog._setInInitPhase(true);

        // The handler's constructor already schedules an end-of-event callback for the default
        // center on the current run loop.
        EOObjectStore._suppressAssertLock();
	NSDelayedCallbackCenter._setDelegate(new _EventHandler());
	
	// register widget set plugin
        EOWidgetPluginRegistry.setWidgetSetPlugin(new EOCocoaSetPlugin());

        EOAssociation._registerDefaultAssociationClasses();

	// EOActionWidgetAssociation
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOActionWidgetAssociation.class, NSButtonCell.class, EOCocoaButtonPlugin.class);
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOActionWidgetAssociation.class, NSButton.class, EOCocoaButtonPlugin.class);
	// EOPickTextAssociation
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOPickTextAssociation.class, NSTextField.class, EOCocoaTextFieldPlugin.class);
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOPickTextAssociation.class, NSTextFieldCell.class, EOCocoaTextFieldPlugin.class);
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOPickTextAssociation.class, NSFormCell.class, EOCocoaTextFieldPlugin.class);
	// EOTableAssociation
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOTableAssociation.class, NSTableView.class, EOCocoaTableViewPlugin.class);
	// EOTableColumnAssociation
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOTableColumnAssociation.class, NSTableColumn.class, EOCocoaTableColumnPlugin.class);
	// EOTextAssociation
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOTextAssociation.class, NSText.class, EOCocoaTextPlugin.class);
	// Text fields, text field cells and form cells share EOCocoaTextFieldPlugin under both
	// EOPickTextAssociation and EOTextAssociation; only a plain NSText gets EOCocoaTextPlugin.
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOTextAssociation.class, NSTextField.class, EOCocoaTextFieldPlugin.class);
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOTextAssociation.class, NSTextFieldCell.class, EOCocoaTextFieldPlugin.class);
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOTextAssociation.class, NSFormCell.class, EOCocoaTextFieldPlugin.class);
        // EOValueAssociation
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueAssociation.class, NSImageView.class, EOCocoaImageViewPlugin.class);
        EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueAssociation.class, NSButtonCell.class, EOCocoaCheckBoxPlugin.class);
        EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueAssociation.class, NSButton.class, EOCocoaCheckBoxPlugin.class);
	// EOValueSelectionAssociation
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueSelectionAssociation.class, NSComboBox.class, EOCocoaComboBoxPlugin.class);
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueSelectionAssociation.class, NSPopUpButton.class, EOCocoaPopUpButtonPlugin.class);
	EOWidgetPluginRegistry.registerWidgetPluginClass(EOValueSelectionAssociation.class, NSMatrix.class, EOCocoaRadioMatrixPlugin.class);

	// Switched back on in the finally block, even if bundle setup throws.
	_NSUtilities._setPrincipalClassLoadingWarningsNeeded(false); // Disable principal class loading warnings
	try {
	    // initialize the main bundle and the framework bundles
	    NSBundle cocoaBundle = NSBundle.mainBundle();
	    
	    String bundlePath = cocoaBundle != null ? cocoaBundle.bundlePath() : null;
	    if (bundlePath != null) {
		// The Cocoa path may point inside the bundle, so it is cut back to the .app or .framework
		// directory before being used as the user dir and main bundle path.
		bundlePath = _correctedBundlePath(bundlePath);
		try {
		    System.setProperty("webobjects.user.dir", bundlePath);
		    com.brimemex.foundation.NSBundle mainBundle = com.brimemex.foundation.NSBundle.bundleWithPath(bundlePath);
		    if (mainBundle != null)
			com.brimemex.foundation.NSBundle._setMainBundle(mainBundle);
		} catch (RuntimeException e) {
		    NSLog.debug.appendln("Problems initializing main bundle at path " + bundlePath);
		}
	    }
	    
	    // Each framework path is trimmed the same way as the main bundle path. Paths ending in an
	    // ignoreFrameworks entry are skipped, and a failure on one bundle is logged without
	    // stopping the loop.
	    NSArray cocoaFrameworks = NSBundle.allFrameworks();
	    int count = cocoaFrameworks != null ? cocoaFrameworks.count() : 0;
	    for (int i=0; i<count; i++) {
		cocoaBundle = (NSBundle)cocoaFrameworks.objectAtIndex(i);
		bundlePath = _correctedBundlePath(cocoaBundle.bundlePath());
		
		boolean ignoreFramework = false;
		for (int j=0; j<ignoreFrameworks.length; j++) {
		    if (bundlePath.endsWith(ignoreFrameworks[j])) {
			ignoreFramework = true;
			break;
		    }
		}
		if (!ignoreFramework) {
		    try {
			com.brimemex.foundation.NSBundle.bundleWithPath(bundlePath);
		    } catch (RuntimeException e) {
			NSLog.debug.appendln("Problems initializing bundle at path " + bundlePath);
		    }
		}
	    }
	} finally {
	    _NSUtilities._setPrincipalClassLoadingWarningsNeeded(true); // Enable it again.
	}

        // leave the log's init phase
        NSLog._setInInitPhase(false);
    }
    
    /*****
     * {@link #registerCocoaSet()} is the only meaningful API.
     */
    EOCocoaUtilities() {
	// Any attempt to create an instance fails at once.
	throw new IllegalStateException("Can't instantiate an instance of class " + getClass().getName());
    }

    public static NSGregorianDate gregorianDateForTimestamp(NSTimestamp t) {
	double referenceOffset = 9.783072E08; // seconds from 1970-01-01 to the Cocoa reference date 2001-01-01
        // Milliseconds since 1970 become seconds and are then moved to the Cocoa reference date; a
        // timestamp of 978307200000 ms gives 978307200 - 978307200 = 0 seconds, the reference date
        // itself.
        double tInCocoa = NSGregorianDate.millisecondsToTimeInterval(t.getTime()) - referenceOffset;        
	return new NSGregorianDate(tInCocoa);
    }

    public static NSTimestamp timestampForGregorianDate(NSGregorianDate gd) {
	double referenceOffset = 9.783072E08; // seconds from 1970-01-01 to the Cocoa reference date 2001-01-01
        // Inverse of gregorianDateForTimestamp: seconds since the reference date plus the offset,
        // turned back into milliseconds.
        long tInWO = NSDate.timeIntervalToMilliseconds(gd.timeIntervalSinceReferenceDate() + referenceOffset);
	return new NSTimestamp(tInWO);
    }

    /**
     * Bridges NSDelayedCallbackCenter to the Cocoa run loop, so that each center's _eventEnded
     * runs after the current event, at the ordering given below, in the default and modal panel
     * modes.
     */
    public static class _EventHandler implements NSDelayedCallbackCenter._Delegate {
	private static NSArray _runLoopModes = new NSArray(new Object[] { "NSDefaultRunLoopMode", "NSModalPanelRunLoopMode" });
	private static int _FlushChangesRunLoopOrdering = 300000; // run loop ordering for the end-of-event processing
	/**
	 * Centers that have a pending run-loop callback; membership stops a second callback from being
	 * scheduled for the same center.
	 */
	private _NSThreadsafeMutableArray _registeredCallbackCenters = new _NSThreadsafeMutableArray(new com.brimemex.foundation.NSMutableArray());

	public _EventHandler() {
	    _delayedCallbackCenterWillNeedEndOfEventNotification(NSDelayedCallbackCenter.defaultCenter());
	}

	public void _processEndOfEventNotification(Object delayedCallbackCenter) {
            ((NSDelayedCallbackCenter)delayedCallbackCenter)._eventEnded();
	}

	public void _delayedCallbackCenterWillNeedEndOfEventNotification(NSDelayedCallbackCenter delayedCallbackCenter) {
	    // Only the first request per center schedules a call, so repeated requests before the
	    // callback runs add nothing.
	    if (!_registeredCallbackCenters.containsObject(delayedCallbackCenter)) {
		_registeredCallbackCenters.addObjectIfAbsent(delayedCallbackCenter);
		// Asks the run loop to call _processEndOfEventNotification on this handler with the center
		// as its single Object argument.
		NSRunLoop.currentRunLoop().performSelectorWithOrder(new NSSelector("_processEndOfEventNotification", new Class[] { _NSUtilities._ObjectClass }), this, delayedCallbackCenter, _FlushChangesRunLoopOrdering, _runLoopModes);
	    }
	}

	/**
	 * Always answers false.
	 */
	public boolean _delayedCallbackCenterShouldHandleEndOfEvent(NSDelayedCallbackCenter delayedCallbackCenter) {
	    return false;
	}

	/**
	 * Dropping the center lets its next request schedule a fresh run-loop callback.
	 */
	public void _delayedCallbackCenterWillHandleEndOfEvent(NSDelayedCallbackCenter delayedCallbackCenter) {
	    _registeredCallbackCenters.removeObject(delayedCallbackCenter);
	}
    }
}
