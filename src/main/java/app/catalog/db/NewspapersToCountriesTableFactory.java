/*
 * Provider whose get returns a new NewspapersToCountriesTable on each call. InstanceHolder keeps a
 * single factory instance, created when the holder is first used.
 */
package app.catalog.db;

import app.inject.Provider;

public final class NewspapersToCountriesTableFactory implements Provider {

    public static final class InstanceHolder {
        public static final NewspapersToCountriesTableFactory INSTANCE = new NewspapersToCountriesTableFactory();
    }

    @Override
    public Object get() {
        return new NewspapersToCountriesTable();
    }
}
