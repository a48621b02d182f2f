// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eocontrol;

public class EOObjectStoreCoordinator {
    private static EOObjectStoreCoordinator _defaultCoordinator;

    public static EOObjectStoreCoordinator defaultCoordinator() {
        return _defaultCoordinator;
    }

    public static void setDefaultCoordinator(EOObjectStoreCoordinator coordinator) {
        _defaultCoordinator = coordinator;
    }
}
