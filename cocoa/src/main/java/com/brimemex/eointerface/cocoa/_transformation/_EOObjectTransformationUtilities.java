/*
 * Static factories build editing contexts, display groups and three kinds of data source, plus two
 * array helpers. Each factory catches any Throwable from construction, prints its stack trace and
 * returns whatever was built so far, so a failed constructor yields null rather than an exception.
 * The data sources are created with a null editing context or a null master data source, and the
 * caller gets them in that state.
 */
package com.brimemex.eointerface.cocoa._transformation;

import com.brimemex.eoaccess.EODatabaseDataSource;
import com.brimemex.eocontrol.EOArrayDataSource;
import com.brimemex.eocontrol.EODataSource;
import com.brimemex.eocontrol.EODetailDataSource;
import com.brimemex.eocontrol.EOEditingContext;
import com.brimemex.eocontrol.EOQualifier;
import com.brimemex.eointerface.EODisplayGroup;
import com.brimemex.foundation.NSArray;
import com.brimemex.foundation.NSMutableArray;

public class _EOObjectTransformationUtilities {
    public static NSMutableArray newMutableArrayWithCount(int cnt) { return new NSMutableArray(cnt); }
    public static void addObjectToMutableArray(Object anObject, NSMutableArray array) { array.addObject(anObject); }
    
    public static EOEditingContext newEditingContext() {
        EOEditingContext  theEditingContext = null;
        try {
            theEditingContext = new EOEditingContext();
        } catch(Throwable anyException) {
            anyException.printStackTrace();
        }
        return theEditingContext;
    }
    
    /**
     * If a setter throws, the group is still returned, with only the settings applied before the
     * failure.
     */
    public static EODisplayGroup newDisplayGroup(boolean validatesChangesImmediately, boolean fetchesOnLoad, boolean usesOptimisticRefresh, NSArray localKeys) {
        EODisplayGroup theDisplayGroup = null;
        
        try {
            theDisplayGroup = new EODisplayGroup();
            theDisplayGroup.setValidatesChangesImmediately(validatesChangesImmediately);
            theDisplayGroup.setFetchesOnLoad(fetchesOnLoad);
            theDisplayGroup.setUsesOptimisticRefresh(usesOptimisticRefresh);
            theDisplayGroup.setLocalKeys(localKeys);
        } catch(Throwable anyException) {
            anyException.printStackTrace();
        }
        
        return theDisplayGroup;
    }
    
    public static EODataSource newArrayDataSource() {
        EODataSource theDataSource = null;
        
        try {
            // Both constructor arguments are passed as null.
            theDataSource = new EOArrayDataSource(null, null);
        } catch(Throwable anyException) {
            anyException.printStackTrace();
        }
        
        return theDataSource;
    }

    public static EODataSource newDetailDataSource(String relationshipName) {
        EODataSource theDataSource = null;
        
        try {
            // The cast selects the constructor overload that takes a master EODataSource, here
            // null.
            theDataSource = new EODetailDataSource((EODataSource)null, relationshipName);
        } catch(Throwable anyException) {
            anyException.printStackTrace();
        }
        
        return theDataSource;
    }
    
    public static EODataSource newDatabaseDataSource(String entityName, String fetchSpecificationName, String qualifierFormat) {
        EODatabaseDataSource theDataSource = null;
        EOQualifier theQualifier = null;
        
        try {
            // The format is parsed with an empty argument array, so it has nothing to fill
            // placeholders with. On a parse failure an IllegalStateException naming the format is
            // printed, not thrown, and theQualifier stays null.
            theQualifier = EOQualifier.qualifierWithQualifierFormat(qualifierFormat, NSArray.EmptyArray);
        } catch(Throwable anyException) {
            (new IllegalStateException("Qualifier format '" + qualifierFormat + "' is invalid")).printStackTrace();
        }
        
        try {
            // The cast selects the overload taking an editing context, which is left null.
            theDataSource = new EODatabaseDataSource((EOEditingContext)null, entityName, fetchSpecificationName);
            // This still runs when the qualifier failed to parse, so the source gets a null
            // auxiliary qualifier. If the constructor throws, this line is skipped and null is
            // returned.
            theDataSource.setAuxiliaryQualifier(theQualifier);
        } catch(Throwable anyException) {
            anyException.printStackTrace();
        }
        
        return theDataSource;
    }
 }
