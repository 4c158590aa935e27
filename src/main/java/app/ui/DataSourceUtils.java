package app.ui;

import app.di3.AppComponent2;

import java.util.List;

/**
 * Provides common utility method for working with data source provider.
 *
 */
public final class DataSourceUtils
{
    /**
     * Returns the database manager's full item list as a raw List.
     */
    public static List getItems()
    {
        return AppComponent2.current().getDbManager().getAll();
    }
}
