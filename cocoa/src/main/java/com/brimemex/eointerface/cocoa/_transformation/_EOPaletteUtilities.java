/*
 * Manages the framework's global state for palette use and interface testing. The registration in
 * initializeEnterpriseObjectsFramework is attempted at most once. The testing calls are meant to
 * run in order: start installs a fresh default model group, testInterfaceWithModelAtPath adds
 * models to it, and end removes it.
 */
package com.brimemex.eointerface.cocoa._transformation;

import com.brimemex.eoaccess.EOModel;
import com.brimemex.eoaccess.EOModelGroup;
import com.brimemex.eocontrol.EOClassDescription;
import com.brimemex.eocontrol.EOObjectStoreCoordinator;
import com.brimemex.eointerface.cocoa.EOCocoaUtilities;

public class _EOPaletteUtilities {
    /**
     * 0 means not yet attempted, 1 means registration succeeded, and 2 means it was attempted and
     * failed.
     */
    private static int _initializationState = 0;
    
    public static boolean initializeEnterpriseObjectsFramework() {
        if (_initializationState == 0) {
            // This is set to 2 before registering, so a failure leaves it at 2. Later calls then
            // skip the retry and return false.
            _initializationState = 2;
            
            try {
                EOCocoaUtilities.registerCocoaSet();
                _initializationState = 1;
            } catch(Throwable anyException) {
                anyException.printStackTrace();
            }
        }
        
        return (_initializationState == 1);
    }
    
    public static void startTestingInterface() {
        try {
            // This clears cached class descriptions and the default coordinator, so nothing from
            // an earlier model set carries over.
            EOClassDescription.invalidateClassDescriptionCache();
            EOObjectStoreCoordinator.setDefaultCoordinator(null);
            EOModelGroup.setDefaultGroup(new EOModelGroup());
        } catch(Throwable anyException) {
            anyException.printStackTrace();
        }
    }

    public static void testInterfaceWithModelAtPath(String modelPath) {
        try {
            EOModel theModel = new EOModel(modelPath);
            // The model goes into whatever group is currently the default, normally the one
            // installed by startTestingInterface.
            EOModelGroup.defaultGroup().addModel(theModel);
        } catch(Throwable anyException) {
            anyException.printStackTrace();
        }
    }

    public static void endTestingInterface() {
        try {
            EOClassDescription.invalidateClassDescriptionCache();
            EOObjectStoreCoordinator.setDefaultCoordinator(null);
            EOModelGroup.setDefaultGroup(null);
        } catch(Throwable anyException) {
            anyException.printStackTrace();
        }
    }
}
