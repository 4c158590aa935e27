package com.evsanor.dravino.android.mylibrary;

import core.app.main.base.library.LibraryEntry;

/**
 * A publication picked in My Library's filter panel, as the screen's controller hears of it.
 */
public class MyLibraryItemModel {
    public final LibraryEntry item;

    public MyLibraryItemModel(LibraryEntry item) {
        this.item = item;
    }
}
