// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eointerface;

public class EODetailSelectionAssociation extends EOAssociation {
    public EODetailSelectionAssociation(Object object) {
        super(object);
    }
}
