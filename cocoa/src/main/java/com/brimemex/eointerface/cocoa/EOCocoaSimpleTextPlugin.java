/*
 * Base for text-widget plugins that track unsaved edits and push them to the association's "value"
 * aspect. Concrete _TextAdaptor subclasses act as Cocoa delegates: they look up the association
 * and plugin for the sending control or text object and mark the plugin as changed when editing
 * begins. When editing ends they call saveEdits, and editing may end only if that save succeeds.
 * _hasChanges is reset by establishConnection and by a successful saveEdits, so a save without a
 * preceding edit writes nothing.
 */
package com.brimemex.eointerface.cocoa;

import com.brimemex.eointerface.EOTextAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;

public abstract class EOCocoaSimpleTextPlugin extends EOTextAssociation.TextPlugin {
protected abstract class _TextAdaptor extends com.apple.cocoa.foundation.NSObject {
	/**
	 * Finds the plugin through the widget's association; the cast requires that association's
	 * plugin to be an EOCocoaSimpleTextPlugin.
	 */
	protected EOCocoaSimpleTextPlugin textPluginForWidget(Object editor) {
		EOWidgetAssociation association = associationForWidget(editor);
		return (EOCocoaSimpleTextPlugin)(association.widgetPlugin());
	}
	protected abstract EOValueAssociation associationForWidget(Object object) ;
	public abstract void registerAsDelegateForWidget(Object editor);
	public abstract void unregisterAsDelegateForWidget(Object editor);
	public abstract void setValueForWidget(Object value,boolean editable,Object editor);
	public abstract Object valueForWidget(Object editor);
	public abstract void setFontProperties(int boldState,int italicState);
	public abstract void setColors(Object foreground,Object background);
	public abstract boolean endEditingForWidget(Object editor);
	public void setValueFormatterForWidget(Object valueFormatter,Object editor) {
	}
	public Object valueFormatterForWidget(Object editor) {
	    return null;
	}
	/**
	 * Lets the association decide, for its primary aspect, whether a string that failed to format
	 * may still end editing.
	 */
	public boolean controlDidFailToFormatStringErrorDescription(com.apple.cocoa.application.NSControl control,String string,String error) {
	    EOValueAssociation association = associationForWidget(control);
	    return association.shouldEndEditing(association.primaryAspect(),string,error);
	}
	public boolean controlIsValidObject(com.apple.cocoa.application.NSControl control,Object object) {
		// A value counts as valid only if pending edits save; the object argument itself is not
		// used.
		return textPluginForWidget(control).saveEdits();
	}
	public boolean controlTextShouldBeginEditing(com.apple.cocoa.application.NSControl control,com.apple.cocoa.application.NSText fieldEditor) {
		// Editing starts only if the association allows it, and only then is the plugin marked as
		// changed.
		if (associationForWidget(control).widgetDidBeginEditing()) {
			textPluginForWidget(control).setHasChanges(true);
			return true;
		}
		return false;
	}
	public void controlTextDidChange(com.apple.cocoa.foundation.NSNotification notification) {
		EOValueAssociation association = associationForWidget(notification.object());
		// Each keystroke is passed on only to associations that prefer continuous notification;
		// others wait for the end of editing.
		if (association.prefersContinuousChangeNotification())
			association.widgetDidChange();
	}
	public boolean controlTextShouldEndEditing(com.apple.cocoa.application.NSControl control,com.apple.cocoa.application.NSText fieldEditor) {
		if (textPluginForWidget(control).saveEdits()) {
			associationForWidget(control).widgetDidEndEditing();
			return true;
		}
		return false;
	}
	public boolean textShouldBeginEditing(com.apple.cocoa.application.NSText aTextObject) {
		// Unlike controlTextShouldBeginEditing, this ignores the association's answer, so editing
		// always begins.
		associationForWidget(aTextObject).widgetDidBeginEditing();
		textPluginForWidget(aTextObject).setHasChanges(true);
		return true;
	}
	public boolean textShouldEndEditing(com.apple.cocoa.application.NSText aTextObject) {
		// A failed save keeps the text object editing and skips widgetDidEndEditing.
		if (textPluginForWidget(aTextObject).saveEdits()) {
			associationForWidget(aTextObject).widgetDidEndEditing();
			return true;
		}
		return false;
	}
}
	/**
	 * True from the start of an edit until a successful save.
	 */
	protected boolean _hasChanges;
	public EOCocoaSimpleTextPlugin(EOWidgetAssociation association,Object editor) {
	    super(association,editor);
	}
	public void establishConnection() {
	    _hasChanges = false;
	}
	public String[] widgetKeysTaken() {
	    return new String[]{"delegate"};
	}
	public void setHasChanges(boolean hasChanges) {
	    _hasChanges = hasChanges;
	}
	public boolean hasChanges() {
	    return _hasChanges;
	}
	public boolean saveEdits() {
	    if (_hasChanges) {
	        // Writes the widget's current value to the "value" aspect; if that is refused, the
	        // flag stays set so the edit remains pending.
	        if (!association().setValueForAspect(this.value(),"value"))
	            return false;
	        _hasChanges = false;
	    }
	    return true;
	}
}
