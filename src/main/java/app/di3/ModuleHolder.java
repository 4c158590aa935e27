/*
 * Wraps the ad provider; getOrCreate passes a StubAdProvider, and ProviderFactory.provideDelegate
 * throws if it is null.
 */
package app.di3;

import ads2.AdProvider;

public final class ModuleHolder {
    public final AdProvider delegate;

    public ModuleHolder(AdProvider adProvider) {
        this.delegate = adProvider;
    }
}
