// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eoaccess;

import com.brimemex.eocontrol.EODataSource;
import com.brimemex.eocontrol.EOEditingContext;
import com.brimemex.eocontrol.EOQualifier;

public class EODatabaseDataSource extends EODataSource {
    private final EOEditingContext _editingContext;
    private final String _entityName;
    private final String _fetchSpecificationName;
    private EOQualifier _auxiliaryQualifier;

    public EODatabaseDataSource(EOEditingContext editingContext, String entityName, String fetchSpecificationName) {
        _editingContext = editingContext;
        _entityName = entityName;
        _fetchSpecificationName = fetchSpecificationName;
    }

    public String entityName() {
        return _entityName;
    }

    public String fetchSpecificationName() {
        return _fetchSpecificationName;
    }

    public EOQualifier auxiliaryQualifier() {
        return _auxiliaryQualifier;
    }

    public void setAuxiliaryQualifier(EOQualifier qualifier) {
        _auxiliaryQualifier = qualifier;
    }
}
