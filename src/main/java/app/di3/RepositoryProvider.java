/*
 * Creates one books data object per get(), picked by the index given at construction, from the
 * database, offlineFlag or licenseSettings held in AppDependencies.
 */
package app.di3;

import app.books2.BookDependencies;
import app.books2.ServiceHolder;
import app.catalog.db.BookTable;
import app.catalog.db.PagedMetadataTable;

import javax.inject.Provider;

public final class RepositoryProvider implements Provider {
    // Selects which data source get() creates.
    public final int index;
    public final AppDependencies module;

    /**
     * Index mapping: 0 gives BookTable, 1 PagedMetadataTable, 2 app.books2.BookRepository, 3
     * book.storage.BookRepository, 4 BookDependencies, and 5 or any other value ServiceHolder.
     */
    public RepositoryProvider(AppDependencies module, int i) {
        this.index = i;
        this.module = module;
    }

    @Override
    public Object get() {
        // Nothing is cached here, so each get() returns a new instance, and sharing depends on the
        // caller's DoubleCheck wrapper.
        switch (this.index) {
            case 0: {
                AppDependencies appDependencies = this.module;
                return new BookTable(appDependencies.database);
            }
            case 1: {
                AppDependencies appDependencies = this.module;
                return new PagedMetadataTable(appDependencies.database);
            }
            case 2: {
                AppDependencies appDependencies = this.module;
                return new app.books2.BookRepository(appDependencies.offlineFlag);
            }
            case 3: {
                AppDependencies appDependencies = this.module;
                return new book.storage.BookRepository(appDependencies.offlineFlag);
            }
            case 4: {
                AppDependencies appDependencies = this.module;
                return new BookDependencies(appDependencies.offlineFlag, appDependencies.licenseSettings);
            }
            // Any index above 4, or a negative one, lands here.
            default: {
                AppDependencies appDependencies = this.module;
                return new ServiceHolder(appDependencies.offlineFlag);
            }
        }
    }

}
