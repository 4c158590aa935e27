// Stand-in for the reader SDK's text alignments.
package io.jalbetix.androidsdk.navigator;

public enum TextAlignment {
    LEFT,
    JUSTIFY
}
