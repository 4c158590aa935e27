/*
 * Maps newspaper cids to category names in newspapers_to_categories. insert writes one row at a
 * time. bindCategoryRow writes through an InsertHelper the caller prepares, and adds a row for
 * every ancestor of the category. deleteByServiceId removes rows by newspaper_service_id.
 */
package app.catalog.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog3.Category;
import app.data.TaskExecutorBase;
import app.util.StringConcat;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

public class NewspapersToCategoriesTable extends TaskExecutorBase {

    public NewspapersToCategoriesTable() {
        super(5);
    }

    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);",
            "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);"
    };

    /**
     * categoryOrder is stored in newspaper_order, and insert errors are printed and not rethrown.
     */
    public void insert(SQLiteDatabase db, Long lastUpdateTime, String category, Integer categoryOrder, String cid) {
        ContentValues values = new ContentValues();
        values.put("newspaper_cid", cid);
        values.put("category_name", category);
        values.put("newspaper_order", categoryOrder);
        values.put("newspaper_service_id", lastUpdateTime);
        try {
            db.insert("newspapers_to_categories", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByServiceId(SQLiteDatabase db, long lastUpdateTime) {
        db.delete("newspapers_to_categories", StringConcat.concat("newspaper_service_id=", lastUpdateTime), null);
    }

    /**
     * The caller owns insertHelper and the column indexes, and this method neither opens nor
     * closes the helper. For a category b whose parent a has no parent, two rows are written for
     * the same cid: first b with b's order, then a with a's order.
     */
    public final void bindCategoryRow(final DatabaseUtils.InsertHelper insertHelper,
                                         final int service_id, final int cid,
                                         final int category_name, final int category_order,
                                         CatalogItem catalogItem, Category category) {
        insertHelper.prepareForInsert();
        insertHelper.bind(service_id, catalogItem.lastUpdateTime);
        insertHelper.bind(cid, catalogItem.cid);
        insertHelper.bind(category_name, category.name);
        // The order column takes the category's order.
        insertHelper.bind(category_order, category.order);
        insertHelper.execute();

        // The recursion walks up the parent chain and stops at a category with no parent.
        if (category.parent != null) {
            bindCategoryRow(insertHelper,
                    service_id, cid,
                    category_name, category_order,
                    catalogItem, category.parent);
        }
    }
}
