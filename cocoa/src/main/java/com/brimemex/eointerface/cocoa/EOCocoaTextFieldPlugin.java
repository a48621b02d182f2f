/*
 * Binds an EO value association to a Cocoa text widget, which is either a standalone NSTextField
 * or an NSTextFieldCell or NSFormCell inside an NSMatrix. establishConnection chooses one of two
 * adaptors by the widget's class, retains it, runs the superclass setup and then registers the
 * adaptor as delegate; breakConnection undoes these steps in reverse. Every public setter and
 * getter forwards to that adaptor, so the two widget kinds differ only inside the adaptors. Dates
 * are converted from NSTimestamp to NSGregorianDate on the way in and back on the way out.
 */
package com.brimemex.eointerface.cocoa;

import com.apple.cocoa.application.NSActionCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSControl;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSFontManager;
import com.apple.cocoa.application.NSFormCell;
import com.apple.cocoa.application.NSMatrix;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSTextFieldCell;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSFormatter;
import com.apple.cocoa.foundation.NSGregorianDate;
import com.brimemex.eointerface.EOAssociation;
import com.brimemex.eointerface.EOValueAssociation;
import com.brimemex.eointerface.EOWidgetAssociation;
import com.brimemex.foundation.NSTimestamp;

public class EOCocoaTextFieldPlugin extends EOCocoaSimpleTextPlugin implements EOWidgetAssociation.WidgetPlugin.Formatting {

    // Client view implementation
    // //////////////////////////////////////////////////////////////////////////////////////
    protected class _ActionCellAdaptor extends _TextAdaptor {
        private static final long serialVersionUID = 5915738720996851829L;

        protected _ActionCellAdaptor() {
            super();
        }

        public void registerAsDelegateForWidget(Object aWidget) {
            // A matrix has one delegate for all its cells, so the adaptor of the most recently
            // registered cell becomes the delegate. Each cell keeps its own adaptor as its
            // represented object, which associationForWidget and the delegate hand-off in
            // unregisterAsDelegateForWidget rely on.
            NSActionCell cell = (NSActionCell) aWidget;
            ((NSMatrix) cell.controlView()).setDelegate(this);
            cell.setRepresentedObject(this);
        }

        public void unregisterAsDelegateForWidget(Object aWidget) {
            NSActionCell cell = (NSActionCell) aWidget;
            NSMatrix controlView = (NSMatrix) cell.controlView();
            // Cleared before the hand-off loop, so the loop cannot pick this cell's adaptor again.
            cell.setRepresentedObject(null);
            // The hand-off runs only when this adaptor is the current delegate, which then passes
            // to the first cell whose represented object is still set. Example: cells A, B and C
            // with B's adaptor as delegate. Unregistering B clears B's represented object and the
            // delegate, and at i = 0 installs A's adaptor, which ends the loop. A cell with no
            // represented object leaves the delegate null and the loop continues; if none is left,
            // the matrix has no delegate.
            if ((controlView != null) && (controlView.delegate() == this)) {
                NSArray cells = controlView.cells();
                controlView.setDelegate(null);
                for (int i = 0; i < cells.count() && controlView.delegate() == null; i++) {
                    controlView.setDelegate(((NSCell) cells.objectAtIndex(i)).representedObject());
                }
            }
        }

        public void setValueForWidget(Object value, boolean editable, Object aWidget) {
            NSActionCell cell = (NSActionCell) aWidget;
            cell.setObjectValue(value);
            cell.setEditable(editable);
            // A read-only cell stays selectable so its text can still be selected. If the
            // control's field editor is the window's first responder, focus moves to the window,
            // so the open edit ends instead of staying on a read-only value.
            if (! editable) {
                cell.setSelectable(true);
                NSControl controlView = (NSControl) cell.controlView();
                if (controlView != null) {
                    NSWindow window = controlView.window();
                    if ((window != null) && (controlView.currentEditor() == window.firstResponder())) {
                        window.makeFirstResponder(window);
                    }
                }
            }
        }

        public void setColors(Object textColor, Object bgColor) {
            NSActionCell cell = (NSActionCell) widget();
            // Only NSTextFieldCell takes text and background colors here, so an NSFormCell's
            // colors are left alone. A null color leaves that color unchanged.
            if (cell instanceof NSTextFieldCell) {
                NSTextFieldCell textCell = (NSTextFieldCell) cell;
                if (textColor != null) {
                    textCell.setTextColor((NSColor) textColor);
                }
                if (bgColor != null) {
                    textCell.setBackgroundColor((NSColor) bgColor);
                }
            }
        }

        public void setFontProperties(int boldState, int italicState) {
            NSActionCell cell = (NSActionCell) widget();
            NSFontManager fontManager = NSFontManager.sharedFontManager();
            NSFont font = cell.font();

            // Each trait is changed independently: IgnoreValue keeps it, SetValue adds it and any
            // other value removes it. Example: SetValue for bold with IgnoreValue for italic turns
            // a plain font bold and leaves italics as they were.
            if (boldState != EOAssociation.IgnoreValue) {
                font = fontManager.convertFontToHaveTrait(font, boldState == EOAssociation.SetValue ? NSFontManager.BoldFontMask : NSFontManager.UnboldFontMask);
            }

            if (italicState != EOAssociation.IgnoreValue) {
                font = fontManager.convertFontToHaveTrait(font, italicState == EOAssociation.SetValue ? NSFontManager.ItalicFontMask : NSFontManager.UnitalicFontMask);
            }
            cell.setFont(font);
        }

        public Object valueForWidget(Object aWidget) {
            NSActionCell cell = (NSActionCell) aWidget;
            String string = cell.stringValue();
            // An empty string reads as null rather than as the cell's object value, so a cleared
            // field yields null.
            if (string == null || string.length() == 0)
                return null;

            return cell.objectValue();
        }

        public boolean endEditingForWidget(Object aWidget) {
            NSView aControlView = ((NSActionCell) aWidget).controlView();

            // With a window, moving first responder to the control view's next responder ends the
            // field editor, and the result says whether the window accepted the change. Without a
            // window, validateEditing copies the edited text into the value and the edit counts as
            // ended.
            if (aControlView != null && aControlView.window() != null) {
                NSWindow theWindow = aControlView.window();
                return theWindow.makeFirstResponder(aControlView.nextResponder());
            } else if (aControlView instanceof NSControl) {
                ((NSControl) aControlView).validateEditing();
            }
            return true;
        }

        protected EOValueAssociation associationForWidget(Object aWidget) {
            NSMatrix matrix = (NSMatrix) aWidget;
            // The widget passed here is the matrix, not a cell, so the association is found
            // through the matrix's selected cell and the adaptor it represents. That adaptor's
            // association belongs to the plugin that created it, which may be a different plugin
            // from this one.
            NSActionCell cell = (NSActionCell) matrix.selectedCell();
            _ActionCellAdaptor cellAdaptor = (_ActionCellAdaptor) cell.representedObject();
            return (EOValueAssociation) cellAdaptor.association();
        }

        private EOWidgetAssociation association() {
            // Resolves through the enclosing plugin, so each adaptor answers with its own plugin's
            // association.
            return EOCocoaTextFieldPlugin.this.association();
        }

        public void setValueFormatterForWidget(Object formatter, Object aWidget) {
            ((NSActionCell) aWidget).setFormatter((NSFormatter) formatter);
        }

        public Object valueFormatterForWidget(Object aWidget) {
            return ((NSActionCell) aWidget).formatter();
        }
    }

    protected class _TextControlAdaptor extends _TextAdaptor {
        protected _TextControlAdaptor() {
            super();
        }

        public void registerAsDelegateForWidget(Object aWidget) {
            ((NSTextField) aWidget).setDelegate(this);
        }

        public void unregisterAsDelegateForWidget(Object aWidget) {
            ((NSTextField) aWidget).setDelegate(null);
        }

        public void setValueForWidget(Object value, boolean editable, Object aWidget) {
            NSTextField textField = (NSTextField) aWidget;
            textField.setObjectValue(value);
            textField.setEditable(editable);
            // Uses the same focus rule as the cell adaptor: when a read-only field's editor has
            // focus, focus moves to the window. Unlike the cell adaptor, this leaves selectability
            // unchanged.
            if (!editable) {
                NSWindow window = textField.window();
                if ((window != null) && (window.firstResponder() == textField.currentEditor())) {
                    window.makeFirstResponder(window);
                }
            }
        }

        public void setColors(Object textColor, Object bgColor) {
            NSTextField textField = (NSTextField) widget();
            if (textColor != null) {
                textField.setTextColor((NSColor) textColor);
            }
            if (bgColor != null) {
                textField.setBackgroundColor((NSColor) bgColor);
            }
        }

        public void setFontProperties(int boldState, int italicState) {
            NSTextField textField = (NSTextField) widget();
            NSFontManager fontManager = NSFontManager.sharedFontManager();
            NSFont font = textField.font();

            if (boldState != EOAssociation.IgnoreValue) {
                font = fontManager.convertFontToHaveTrait(font, boldState == EOAssociation.SetValue ? NSFontManager.BoldFontMask : NSFontManager.UnboldFontMask);
            }

            if (italicState != EOAssociation.IgnoreValue) {
                font = fontManager.convertFontToHaveTrait(font, italicState == EOAssociation.SetValue ? NSFontManager.ItalicFontMask : NSFontManager.UnitalicFontMask);
            }
            textField.setFont(font);
        }

        public Object valueForWidget(Object aWidget) {
            NSTextField textField = (NSTextField) aWidget;
            String string = textField.stringValue();
            if (string == null || string.length() == 0)
                return null;

            return textField.objectValue();
        }
        public boolean endEditingForWidget(Object aWidget) {
            NSTextField textField = (NSTextField) aWidget;
            NSWindow window = textField.window();

            // Uses the same rule as the cell adaptor: inside a window, focus moves to the next
            // responder; otherwise the text is validated in place and success is reported.
            if (window != null) {
                return window.makeFirstResponder(textField.nextResponder());
            }
            textField.validateEditing();
            return true;
        }

        protected EOValueAssociation associationForWidget(Object aWidget) {
            // A standalone field has exactly one association, the enclosing plugin's.
            return (EOValueAssociation) association();
        }

        public void setValueFormatterForWidget(Object formatter, Object aWidget) {
            ((NSTextField) aWidget).setFormatter((NSFormatter) formatter);
        }

        public Object valueFormatterForWidget(Object aWidget) {
            return ((NSTextField) aWidget).formatter();
        }
    }

    private _TextAdaptor _textAdaptor;

    public EOCocoaTextFieldPlugin(EOWidgetAssociation anAssociation, Object aWidget) {
        super(anAssociation, aWidget);
    }
 
    public void establishConnection() {
        Object widget = widget();
        
        // NSTextField is tested first, and cells of the two listed classes get the matrix-based
        // adaptor.
        if (widget instanceof NSTextField) {
            _textAdaptor = new _TextControlAdaptor();
        } else if (widget instanceof NSTextFieldCell || widget instanceof NSFormCell) {
            _textAdaptor = new _ActionCellAdaptor();
        }
        
        // The adaptor is retained before it becomes a delegate and is released only after
        // breakConnection has unregistered it.
        EOCocoaUtilities.retainObject(_textAdaptor);
        super.establishConnection();
        // Registration follows the superclass setup, mirroring breakConnection, which unregisters
        // before calling the superclass.
        _textAdaptor.registerAsDelegateForWidget(widget);
    }

    public void breakConnection() {
        _textAdaptor.unregisterAsDelegateForWidget(widget());
        super.breakConnection();
        EOCocoaUtilities.releaseObject(_textAdaptor);
        _textAdaptor = null;
    }

    // Simple Text Implementation
    // ///////////////////////////////////////////////////////////////////////////////////////
    public void setValueFormatter(Object formatter) {
        _textAdaptor.setValueFormatterForWidget(formatter, widget());
    }

    public Object valueFormatter() {
        return _textAdaptor.valueFormatterForWidget(widget());
    }

    public void setValue(Object value, boolean editable) {
        Object newValue = value;
        // Timestamps are shown as NSGregorianDate values, and value() converts them back, so the
        // association sees NSTimestamp in both directions.
        if (newValue instanceof NSTimestamp) {
            newValue = EOCocoaUtilities.gregorianDateForTimestamp((NSTimestamp) newValue);
        }
        
        _textAdaptor.setValueForWidget(newValue, editable, widget());
    }

    public void setFontProperties(int boldState, int italicState) {
        _textAdaptor.setFontProperties(boldState, italicState);
    }

    public void setColors(Object textColor, Object bgColor) {
        _textAdaptor.setColors(textColor, bgColor);
    }

    public Object value() {
        Object value = _textAdaptor.valueForWidget(widget());
        if(value instanceof NSGregorianDate) {
            value = EOCocoaUtilities.timestampForGregorianDate((NSGregorianDate) value);
        }
        return value;
    }

    public boolean endEditing() {
        // Returns false only when the window refuses the first-responder change made by the
        // adaptor's endEditingForWidget.
        return _textAdaptor.endEditingForWidget(widget());
    }
}
