package com.evsanor.dravino.android.core.catalog;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.dravino.android.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di3.AppComponent2;

/** Job 16: from the start, the device's service fills the catalog tables from the stand-in's titles. */
@RunWith(RobolectricTestRunner.class)
public class CatalogUpdateStartTest {

    @Test
    public void theStartFillsTheCatalogFromTheServer() {
        StandIn.startMain();
        StandIn.waitFor("the catalog written", () -> rows("SELECT cid FROM newspapers ORDER BY cid").size() >= 5);

        assertEquals(List.of("dr01", "dr02", "dr03", "dr04", "dr05"), rows("SELECT cid FROM newspapers ORDER BY cid"));
        // dr05 is dr01's supplement
        assertEquals(List.of("dr01|dr05"), rows("SELECT parent_cid || '|' || cid FROM newspaper_supplement"));
        // the title's name, country and language, its categories and the latest issue's size
        assertEquals(List.of("Berliner Abendblatt|DE|de|1200"),
                rows("SELECT title || '|' || country_iso_code || '|' || language_iso_code || '|' || preview_width"
                        + " FROM newspapers WHERE cid='dr03'"));
        assertEquals(List.of("news", "sports"), rows("SELECT category_name FROM newspapers_to_categories"
                + " WHERE newspaper_cid='dr03' ORDER BY category_name"));
        assertEquals(List.of("DE", "FR", "US"), rows("SELECT iso_code FROM countries ORDER BY iso_code"));
        assertEquals(List.of("1"), rows("SELECT is_free FROM newspapers WHERE cid='dr04'"));
    }

    private static List<String> rows(String sql) {
        SQLiteDatabase db = AppComponent2.current().database.getDatabase();
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }
}
