/*
 * Writes category rows into the categories table and deletes them by service_id. Rows go in either
 * as a batch through a prepared InsertHelper or one at a time through ContentValues. Both paths
 * fill the same columns: service_id comes from lastUpdateTime, and parent_name holds the parent's
 * name or null. category_order comes from the category itself in the batch path and from an
 * explicit argument in the single-row path.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog3.Category;
import app.data.TaskExecutorBase;

import java.util.Collection;

public class CategoryTable extends TaskExecutorBase {

    protected CategoryTable() {
        super(0);
    }

    /**
     * SQL for a lookup index on category name; nothing in this class runs it.
     */
    public static final String[] indexStatements = {
            "CREATE INDEX categories_idx_by_name ON categories(name);"
    };

    public static void insertAll(SQLiteDatabase db, Collection<Category> categories) {
        // Column indexes are resolved once before the loop and reused for every row.
        DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "categories");
        final int service_id = insertHelper.getColumnIndex("service_id");
        final int id = insertHelper.getColumnIndex("id");
        final int name = insertHelper.getColumnIndex("name");
        final int display_name = insertHelper.getColumnIndex("display_name");
        final int slug = insertHelper.getColumnIndex("slug");
        final int parent_name = insertHelper.getColumnIndex("parent_name");
        final int category_order = insertHelper.getColumnIndex("category_order");

        try {
            // An empty collection inserts nothing, but the helper is still closed.
            for (Category category : categories) {
                insertHelper.prepareForInsert();
                insertHelper.bind(service_id, category.lastUpdateTime);
                insertHelper.bind(id, category.categoryId);
                insertHelper.bind(name, category.name);
                insertHelper.bind(display_name, category.title);
                insertHelper.bind(slug, category.shortName);
                // A category with no parent gets a null parent_name.
                insertHelper.bind(parent_name, category.parent != null ? category.parent.name : null);
                // In bulk inserts category_order comes from order. insertOne takes it from its
                // order argument instead.
                insertHelper.bind(category_order, category.order);
                insertHelper.execute();
            }
        } finally {
            // Closing in finally releases the compiled statement even when a bind or execute
            // throws.
            insertHelper.close();
        }
    }

    public static void insertOne(SQLiteDatabase db, Category category, int order) {
        ContentValues values = new ContentValues();
        values.put("service_id", category.lastUpdateTime);
        values.put("id", category.categoryId);
        values.put("name", category.name);
        values.put("display_name", category.title);
        values.put("slug", category.shortName);
        values.put("parent_name", category.parent != null ? category.parent.name : null);
        values.put("category_order", order);
        // Failures are printed and swallowed, so one bad row does not stop the caller's remaining
        // work.
        try {
            db.insert("categories", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByServiceId(SQLiteDatabase db, long lastUpdateTime) {
        // lastUpdateTime is passed as a bound argument; for example, 42 becomes the string "42"
        // and matches rows whose service_id is 42.
        db.delete("categories", "service_id=?", new String[]{String.valueOf(lastUpdateTime)});
    }
}
