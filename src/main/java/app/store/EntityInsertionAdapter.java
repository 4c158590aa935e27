package app.store;

/**
 * Subclasses supply bind; insert executes the statement returned by a() once per entity.
 */
public abstract class EntityInsertionAdapter<T> extends SharedSqlStatement {
    public EntityInsertionAdapter(androidx.room.RoomDatabase database) {
        super(database);
    }

    public abstract void bind(androidx.sqlite.db.SupportSQLiteStatement statement, T entity);

    public final void insert(T entity) {
        androidx.sqlite.db.SupportSQLiteStatement statement = a();
        try {
            bind(statement, entity);
            statement.b.executeInsert();
        } catch (Throwable e) {
            // The original exception is rethrown after c(statement), so callers still see the
            // insert failure.
            c(statement);
            throw e;
        }
        // Hand the shared statement back once the insert went through
        if (statement == c) {
            a_5.set(false);
        }
    }
}
