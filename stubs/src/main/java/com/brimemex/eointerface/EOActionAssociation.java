// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

public class EOActionAssociation extends EOActionWidgetAssociation {
    public EOActionAssociation(Object widget) {
        super(widget);
    }
}
