// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.foundation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** One bundle for each existing folder. */
public class NSBundle {
    private static final Map<String, NSBundle> _bundles = new HashMap<String, NSBundle>();
    private static NSBundle _mainBundle;
    private final String _path;

    private NSBundle(String path) {
        _path = path;
    }

    public static synchronized NSBundle bundleWithPath(String path) {
        File folder = new File(path);
        if (!folder.isDirectory()) {
            throw new IllegalArgumentException("No bundle folder at " + path);
        }
        try {
            return _bundles.computeIfAbsent(folder.getCanonicalPath(), NSBundle::new);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static NSBundle mainBundle() {
        return _mainBundle;
    }

    public static void _setMainBundle(NSBundle bundle) {
        _mainBundle = bundle;
    }

    public String bundlePath() {
        return _path;
    }
}
