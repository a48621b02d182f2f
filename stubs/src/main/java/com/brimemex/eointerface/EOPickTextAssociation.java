// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

/** A text association whose typed text is the value it hands on. */
public class EOPickTextAssociation extends EOTextAssociation {
    public EOPickTextAssociation(Object widget) {
        super(widget);
    }
}
