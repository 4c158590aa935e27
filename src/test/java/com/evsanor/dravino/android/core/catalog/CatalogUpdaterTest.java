/*
 * Builds the app graph directly with ServiceLocator on a plain Application. It feeds a fixed
 * get-titles XML reply through ServiceRequest's legacy parser, maps it with CatalogLoadMapper for
 * a CatalogUpdater of service 42, and checks the stored rows, the categories, the empty flag and
 * clear. The second test binds one category link through NewspapersToCategoriesTable and inserts
 * the category through CategoryTable. It checks that both tables store the category's order and
 * not its item count. The count helper reads the first column of the first row as a long.
 */
package com.evsanor.dravino.android.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.catalog3.CatalogLoadCallback;
import app.catalog3.CatalogLoadMapper;
import app.di3.AppComponent2;
import app.di3.ServiceLocator;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CatalogUpdaterTest {

    /**
     * Two titles: 'AB12' in upper case, and 'ab13', whose parent-cid 'ab12' is in lower case. The
     * test expects both to come out as "ab12", so the child is linked to the first title. Only the
     * first title names a category.
     */
    private static final String TITLES = "<envelope><response>"
            + "<categories><category id='1' name='news' order='2'/></categories>"
            + "<countries><country name='Norway' iso-code='no'/></countries>"
            + "<titles>"
            + "<title cid='AB12' name='Daily' type='newspaper' categories='news' date='2026-12-01' activated='2026-12-01 05:00:00'/>"
            + "<title cid='ab13' name='Daily Sport' parent-cid='ab12' date='2026-12-01' activated='2026-12-01 05:00:00'/>"
            + "</titles></response></envelope>";

    @Test
    public void titlesReplyIsStoredForItsServiceAndClearedWithIt() throws Exception {
        AppComponent2 graph = ServiceLocator.initialize(RuntimeEnvironment.getApplication());
        ServiceRequest.isInstantApp = false; // set at start when the request client is built
        Service service = new Service();
        // Rows are stored under this id, and the queries below filter on service_id=42.
        service.serviceId = 42;
        CatalogUpdater updater = new CatalogUpdater(service);

        // the get-titles reply read the way ServiceRequest reads it
        ServiceRequest request = new ServiceRequest("get-titles", false, true);
        // The reply's UTF-8 bytes are parsed first, then parseLegacyResponse fills responseNode,
        // which the mapper takes.
        request.legacyParser.parse(new ByteArrayInputStream(TITLES.getBytes(StandardCharsets.UTF_8)));
        request.parseLegacyResponse();

        // startUpdate flatMaps this mapper: it hands back a Single, not the titles
        Object mapped = new CatalogLoadMapper(new CatalogLoadCallback(updater), new HashMap(), new HashMap(),
                new ArrayList(), new HashMap(), new HashMap(), new ArrayList()).apply(request.responseNode);
        // blockingGet waits on this thread for the Single's list.
        List<CatalogItem> titles = ((Single<List<CatalogItem>>) mapped).blockingGet();
        assertEquals(2, titles.size());
        assertEquals("ab12", titles.get(0).cid);
        // Titles keep the reply's order. The second title's parent is the first title, found by
        // its lower-cased cid.
        assertEquals("ab12", titles.get(1).parent.cid);

        // Mapping alone stored both titles, since no other write runs in between.
        assertEquals(2, count(graph, "SELECT COUNT(*) FROM newspapers WHERE service_id=42"));
        // the catalog hub's categories, counted from the stored links
        List<app.catalog3.Category> categories = updater.getCategories();
        assertEquals(1, categories.size());
        assertEquals("news", categories.get(0).name);
        // The count is 1 because only 'AB12' lists 'news'.
        assertEquals(1, categories.get(0).itemCount);
        // The field is reset so that the check below does not rest on a value held from before the
        // titles were stored.
        updater.catalogEmpty = null;
        assertFalse(updater.isCatalogEmpty());

        // clear takes the service's rows away: the count drops from 2 to 0 and the catalog reads
        // as empty.
        updater.clear();
        assertEquals(0, count(graph, "SELECT COUNT(*) FROM newspapers WHERE service_id=42"));
        assertTrue(updater.isCatalogEmpty());
    }

    @Test
    public void aCategoryIsStoredWithItsOrderNotItsCount() {
        AppComponent2 graph = ServiceLocator.initialize(RuntimeEnvironment.getApplication());
        android.database.sqlite.SQLiteDatabase db = graph.dbHelper.getDatabase();
        app.catalog3.Category category = new app.catalog3.Category("9", "gardens");
        category.order = 2;
        // The item count is 7 but the order is 2, so the stored value shows which of the two is
        // written.
        category.itemCount = 7;
        CatalogItem item = new CatalogItem();
        item.cid = "gd01";
        android.database.DatabaseUtils.InsertHelper links = new android.database.DatabaseUtils.InsertHelper(db, "newspapers_to_categories");
        // Column indexes are looked up by name on the InsertHelper. The row's presence below shows
        // that binding writes it.
        new app.catalog.db.NewspapersToCategoriesTable().bindCategoryRow(links, links.getColumnIndex("newspaper_service_id"),
                links.getColumnIndex("newspaper_cid"), links.getColumnIndex("category_name"), links.getColumnIndex("newspaper_order"), item, category);
        links.close();
        app.catalog.db.CategoryTable.insertAll(db, List.of(category));

        // Here count returns the selected value, not a number of rows: the order 2, not the item
        // count 7.
        assertEquals(2, count(graph, "SELECT newspaper_order FROM newspapers_to_categories WHERE newspaper_cid='gd01'"));
        assertEquals(2, count(graph, "SELECT category_order FROM categories WHERE name='gardens'"));
    }

    /**
     * moveToFirst followed by getLong(0) reads one value, which fits both COUNT(*) and a query for
     * a single column. The cursor is closed by try.
     */
    private static long count(AppComponent2 graph, String sql) {
        try (Cursor cursor = graph.dbHelper.getDatabase().rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }
}
