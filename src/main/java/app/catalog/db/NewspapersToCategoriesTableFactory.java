/*
 * Provider that returns a fresh NewspapersToCategoriesTable from each get call. InstanceHolder
 * holds one shared factory, created on first use of the holder.
 */
package app.catalog.db;

import app.inject.Provider;

public final class NewspapersToCategoriesTableFactory implements Provider {

    public static final class InstanceHolder {
        public static final NewspapersToCategoriesTableFactory INSTANCE = new NewspapersToCategoriesTableFactory();
    }

    @Override
    public Object get() {
        return new NewspapersToCategoriesTable();
    }
}
