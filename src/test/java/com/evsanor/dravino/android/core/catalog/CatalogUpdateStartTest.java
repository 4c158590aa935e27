/*
 * Starts the whole app through StandIn.startMain and checks the catalog it writes to SQLite from
 * the server's titles: the newspapers, supplement links, categories, countries and free flag. The
 * second test copies the StandIn data folder to a temporary directory and renames a title in its
 * catalog.json. It points the standin.data property at the copy and pulls the hub down, then waits
 * for the renamed title in both the table and the screen. The rows helper runs raw SQL and returns
 * the first column of each row as strings, in query order.
 */
package com.evsanor.dravino.android.core.catalog;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.view.View;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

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
        // StandIn.waitFor polls the condition under the given label. The exact list of titles is
        // then checked on the next line.
        StandIn.waitFor("the catalog written", () -> rows("SELECT cid FROM newspapers ORDER BY cid").size() >= 5);

        // ORDER BY cid fixes the row order, so the whole list can be compared at once.
        assertEquals(List.of("dr01", "dr02", "dr03", "dr04", "dr05", "dr06"), rows("SELECT cid FROM newspapers ORDER BY cid"));
        // dr05 is dr01's supplement
        assertEquals(List.of("dr01|dr05"), rows("SELECT parent_cid || '|' || cid FROM newspaper_supplement"));
        // the title's name, country and language, its categories and the latest issue's size
        assertEquals(List.of("Berliner Abendblatt|DE|de|1200"),
                rows("SELECT title || '|' || country_iso_code || '|' || language_iso_code || '|' || preview_width"
                        + " FROM newspapers WHERE cid='dr03'"));
        // dr03's categories are sorted by name so that the list compares in a fixed order.
        assertEquals(List.of("news", "sports"), rows("SELECT category_name FROM newspapers_to_categories"
                + " WHERE newspaper_cid='dr03' ORDER BY category_name"));
        assertEquals(List.of("DE", "FR", "US"), rows("SELECT iso_code FROM countries ORDER BY iso_code"));
        // The flag comes back through getString, so a true value reads as "1".
        assertEquals(List.of("1"), rows("SELECT is_free FROM newspapers WHERE cid='dr04'"));
    }

    /** Jobs 10 and 16: a title renamed on the stand-in, the hub pulled down is written and shows it. */
    @Test
    public void theHubPulledDownRewritesATitleChangedOnTheServer() throws Exception {
        MainActivity activity = StandIn.startMain();
        View hub = activity.findViewById(R.id.publications_hub_sections);
        StandIn.waitFor("the hub's titles", () -> Touch.shows(activity, "The Morning Ledger"));
        // Waits for the start's work to go quiet before the data is swapped, so the rewrite
        // checked below comes from the pull.
        StandIn.waitQuiet();
        // the stand-in's data copied, with the title renamed, and read from there on
        Path given = ((java.io.File) StandIn.call("Data", "folder")).toPath();
        Path data = Files.createTempDirectory("standin");
        // Files.walk gives each parent before its children. The root maps onto the new, empty temp
        // directory, which REPLACE_EXISTING allows, and each subdirectory exists before its files
        // are copied. The try closes the stream.
        try (java.util.stream.Stream<Path> files = Files.walk(given)) {
            // The cast lets for-each run over the stream's iterator.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(given.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path catalog = data.resolve("catalog.json");
        // Every "The Morning Ledger" in the copy becomes "The Evening Ledger".
        Files.writeString(catalog, Files.readString(catalog).replace("The Morning Ledger", "The Evening Ledger"));
        // The property is set before the pull so that the refresh reads the copy. The finally
        // block clears it even when a wait fails.
        System.setProperty("standin.data", data.toString());
        try {
            Touch.pull(hub);
            // The row is checked first and the screen text second, covering both the write and the
            // hub showing it.
            StandIn.waitFor("the title rewritten", () -> rows("SELECT title FROM newspapers WHERE cid='dr01'").equals(List.of("The Evening Ledger")));
            StandIn.waitFor("the title shown", () -> Touch.shows(activity, "The Evening Ledger"));
        } finally {
            System.clearProperty("standin.data");
        }
    }

    /**
     * Uses the app graph's database and closes the cursor through try. An empty result gives an
     * empty list.
     */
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
