// Stand-in for the reader SDK's reading modes.
package io.jalbetix.androidsdk.navigator;

public enum ReadingMode {
    Day,
    Night,
    Sepia
}
