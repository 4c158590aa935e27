// Stand-in for the reader SDK's page spread modes.
package io.jalbetix.androidsdk.navigator;

public enum SpreadMode {
    Auto,
    Single,
    Double
}
