package com.sysafen.viewer.eub_lib;

import com.sysafen.viewer.screen.ListFile;

/**
 * Holds the number of book panels ListFile may show and the screen that shows them.
 */
public class EpubNavigator {
    private int nBooks;
    private ListFile activity;

    public EpubNavigator(int numberOfBooks, ListFile a) {
        nBooks = numberOfBooks;
        activity = a;
    }
}
