// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.foundation;

import java.io.File;

/**
 * A bundle folder. The main bundle's path is the system property "cocoa.mainBundlePath", else the
 * working directory; the frameworks are the paths in "cocoa.frameworkPaths", split by the path
 * separator.
 */
public class NSBundle {
    private final String _path;

    private NSBundle(String path) {
        _path = path;
    }

    public static NSBundle mainBundle() {
        return new NSBundle(System.getProperty("cocoa.mainBundlePath", System.getProperty("user.dir")));
    }

    public static NSArray allFrameworks() {
        String paths = System.getProperty("cocoa.frameworkPaths", "");
        NSMutableArray frameworks = new NSMutableArray();
        for (String path : paths.split(File.pathSeparator)) {
            if (path.length() > 0) {
                frameworks.addObject(new NSBundle(path));
            }
        }
        return frameworks;
    }

    public String bundlePath() {
        return _path;
    }
}
