package app.store;

/**
 * Subclasses supply bind; insert executes the statement returned by acquire() once per entity.
 */
public abstract class EntityInsertionAdapter<T> extends androidx.room.SharedSQLiteStatement {
    public EntityInsertionAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    public abstract void bind(androidx.sqlite.db.SupportSQLiteStatement statement, T entity);

    public final void insert(T entity) {
        androidx.sqlite.db.SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } catch (Throwable e) {
            // The original exception is rethrown after release(statement), so callers still see the
            // insert failure.
            release(statement);
            throw e;
        }
        // Hand the shared statement back once the insert went through
        release(statement);
    }
}
