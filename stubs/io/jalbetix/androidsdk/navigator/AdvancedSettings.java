// Stand-in for the reader SDK's switch of its advanced (publisher-overriding) settings.
package io.jalbetix.androidsdk.navigator;

public enum AdvancedSettings {
    ON,
    OFF
}
