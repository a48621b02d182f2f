// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eoaccess;

import java.io.File;

/** A model at an existing file or folder, named after it without its extension. */
public class EOModel {
    private final String _name;

    public EOModel(String path) {
        File file = new File(path);
        if (!file.exists()) {
            throw new IllegalArgumentException("No model at " + path);
        }
        String name = file.getName();
        _name = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    public String name() {
        return _name;
    }
}
