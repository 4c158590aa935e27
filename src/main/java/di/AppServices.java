package di;

import android.database.sqlite.SQLiteDatabase;

import app.di3.AppComponent2;
import providers.ProviderStore;

/**
 * The app's services for callers that reach them without the graph: the app database and the
 * store of services signed in through an outside provider.
 */
public final class AppServices {
    private static final AppServices INSTANCE = new AppServices();

    public final ProviderStore providerStore = new ProviderStore();

    private final Storage storage = new Storage();

    private AppServices() {
    }

    public static AppServices get() {
        return INSTANCE;
    }

    public Storage storage() {
        return storage;
    }

    public static final class Storage {
        /** The app's database (null while it cannot be opened). */
        public SQLiteDatabase database() {
            return AppComponent2.current().draviNoApp.getDatabase();
        }
    }
}
