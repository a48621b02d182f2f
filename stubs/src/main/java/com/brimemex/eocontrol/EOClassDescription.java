// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eocontrol;

import java.util.HashMap;
import java.util.Map;

public class EOClassDescription {
    private static final Map<String, EOClassDescription> _cache = new HashMap<String, EOClassDescription>();

    public static void invalidateClassDescriptionCache() {
        _cache.clear();
    }
}
