// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eocontrol;

public class EOArrayDataSource extends EODataSource {
    private final EOClassDescription _classDescription;
    private final EOEditingContext _editingContext;

    public EOArrayDataSource(EOClassDescription classDescription, EOEditingContext editingContext) {
        _classDescription = classDescription;
        _editingContext = editingContext;
    }
}
