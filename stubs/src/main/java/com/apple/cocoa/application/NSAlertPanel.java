// Stand-in for the Cocoa toolkit, which no registry serves (see README); written from the project's calls.
package com.apple.cocoa.application;

/** Prints the panel and answers the button the host chose beforehand: default 1, alternate 0, other -1. */
public class NSAlertPanel {
    private static int _answer = 1;

    public static void setAnswer(int button) {
        _answer = button;
    }

    public static int runAlert(String title, String message, String defaultButton, String alternateButton, String otherButton) {
        System.out.println("Alert panel: " + title + ": " + message + " [" + defaultButton + "|" + alternateButton + "|" + otherButton + "]");
        return _answer;
    }
}
