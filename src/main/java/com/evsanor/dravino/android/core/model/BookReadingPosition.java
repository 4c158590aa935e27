package com.evsanor.dravino.android.core.model;

/**
 * The reading position of a book kept on the server, with the name of the device it was read on.
 */
public final class BookReadingPosition {
    public BookPosition position;
    public String deviceName;

    public BookReadingPosition() {
    }

    public BookReadingPosition(BookPosition position, String deviceName) {
        this.position = position;
        this.deviceName = deviceName;
    }
}
