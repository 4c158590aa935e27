package com.evsanor.dravino.android.localstore;

/**
 * How a list of publications is laid out. The constant's name is what preferences store.
 */
public enum LibraryViewMode {
    Grid,
    List,
    Carousel
}
