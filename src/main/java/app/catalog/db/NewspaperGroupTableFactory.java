/*
 * Provider that creates a new NewspaperGroupTable on every get call. InstanceHolder keeps one
 * shared factory, built when the holder class is first used.
 */
package app.catalog.db;

import app.inject.Provider;

public final class NewspaperGroupTableFactory implements Provider {

    public static final class InstanceHolder {
        public static final NewspaperGroupTableFactory INSTANCE = new NewspaperGroupTableFactory();
    }

    @Override
    public Object get() {
        return new NewspaperGroupTable();
    }
}
