// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eoaccess;

import java.util.LinkedHashMap;
import java.util.Map;

public class EOModelGroup {
    private static EOModelGroup _defaultGroup;
    private final Map<String, EOModel> _models = new LinkedHashMap<String, EOModel>();

    public static EOModelGroup defaultGroup() {
        return _defaultGroup;
    }

    public static void setDefaultGroup(EOModelGroup group) {
        _defaultGroup = group;
    }

    /** Refuses a second model of one name. */
    public void addModel(EOModel model) {
        if (_models.containsKey(model.name())) {
            throw new IllegalArgumentException("The group already has a model named " + model.name());
        }
        _models.put(model.name(), model);
    }

    public EOModel modelNamed(String name) {
        return _models.get(name);
    }

    public int count() {
        return _models.size();
    }
}
