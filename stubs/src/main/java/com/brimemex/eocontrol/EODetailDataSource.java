// Stand-in for the framework that loads the plug-ins, which no registry serves (see README); written from the project's calls.
package com.brimemex.eocontrol;

public class EODetailDataSource extends EODataSource {
    private final EODataSource _masterDataSource;
    private final String _detailKey;

    public EODetailDataSource(EODataSource masterDataSource, String detailKey) {
        _masterDataSource = masterDataSource;
        _detailKey = detailKey;
    }

    public String detailKey() {
        return _detailKey;
    }
}
