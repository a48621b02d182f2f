/*
 * Shows a modal alert through NSAlertPanel and maps the button code it returns into the registry's
 * numbering.
 */
package com.brimemex.eointerface.cocoa;

import com.brimemex.eointerface.EOWidgetPluginRegistry;

public class EOCocoaSetPlugin extends EOWidgetPluginRegistry.WidgetSetPlugin {
public int runAlertPanel(String title,String message,String defaultButton,String alternateButton,String otherButton) {
    int result = com.apple.cocoa.application.NSAlertPanel.runAlert(title,message,defaultButton,alternateButton,otherButton);
    // Swaps codes 0 and 1, so runAlert's 0 returns 1 and its 1 returns 0; any other code returns
    // 2.
    switch (result) {
        case 0:
            return 1;
        case 1:
            return 0;
        default:
            return 2;
    }
}
}
