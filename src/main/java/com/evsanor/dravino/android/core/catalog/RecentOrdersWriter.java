/*
 * Replaces one service's rows in my_library_recent_orders with a list of entries, as a mapping
 * step in an RxJava chain. apply deletes the service's existing rows and inserts each entry in one
 * transaction, so a failure rolls back both the delete and the inserts. The error is printed, and
 * apply still returns true.
 */
package com.evsanor.dravino.android.core.catalog;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.db.RecentOrdersTable;

import app.catalog3.CatalogEntry;

import app.di3.App;

import com.evsanor.dravino.android.core.Service;

import io.reactivex.functions.Function;

import java.util.List;

public class RecentOrdersWriter implements Function {

    public final Service service;

    public RecentOrdersWriter(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The input must be a List of CatalogEntry, and each entry's date must be non-null.
        List<CatalogEntry> entries = (List<CatalogEntry>) o;
        long serviceId = service.serviceId;
        SQLiteDatabase db = App.current().dbHelper.getDatabase();
        try {
            db.beginTransaction();
            RecentOrdersTable.deleteByServiceId(db, serviceId);
            // Column indexes are looked up once before the loop. Each row takes the entry's own
            // serviceId, while the delete uses this writer's service.
            DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, "my_library_recent_orders");
            try {
                int serviceIdCI = insertHelper.getColumnIndex("service_id");
                int CIDCI = insertHelper.getColumnIndex("CID");
                int issueDaateCI = insertHelper.getColumnIndex("issue_date");
                int widthCI = insertHelper.getColumnIndex("width");
                int heightCI = insertHelper.getColumnIndex("height");

                for (CatalogEntry entry : entries) {
                    insertHelper.prepareForInsert();
                    insertHelper.bind(serviceIdCI, entry.serviceId);
                    insertHelper.bind(CIDCI, entry.cid);
                    insertHelper.bind(issueDaateCI, entry.date.getTime());
                    insertHelper.bind(widthCI, entry.width);
                    insertHelper.bind(heightCI, entry.height);
                    insertHelper.execute();
                }
            } finally {
                // Closed even when an insert throws, and before the transaction ends.
                insertHelper.close();
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return true;
    }
}
