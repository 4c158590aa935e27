package com.evsanor.dravino.android.core.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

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

    /** Jobs 10 and 16: a title renamed on the stand-in, the hub pulled down is written and shows it. */
    @Test
    public void theHubPulledDownRewritesATitleChangedOnTheServer() throws Exception {
        MainActivity activity = StandIn.startMain();
        View hub = activity.findViewById(R.id.publications_hub_sections);
        StandIn.waitFor("the hub's titles", () -> Touch.shows(activity, "The Morning Ledger"));
        StandIn.waitQuiet();
        // the stand-in's data copied, with the title renamed, and read from there on
        Path given = ((java.io.File) StandIn.call("Data", "folder")).toPath();
        Path data = Files.createTempDirectory("standin");
        try (java.util.stream.Stream<Path> files = Files.walk(given)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(given.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path catalog = data.resolve("catalog.json");
        Files.writeString(catalog, Files.readString(catalog).replace("The Morning Ledger", "The Evening Ledger"));
        System.setProperty("standin.data", data.toString());
        ShadowView.setUseRealViewAnimations(true);
        try {
            assertTrue(Touch.onScreen(hub));
            pull(hub);
            StandIn.waitFor("the title rewritten", () -> rows("SELECT title FROM newspapers WHERE cid='dr01'").equals(List.of("The Evening Ledger")));
            StandIn.waitFor("the title shown", () -> Touch.shows(activity, "The Evening Ledger"));
        } finally {
            System.clearProperty("standin.data");
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** A finger pulled down over the view from its upper part, as Android sends the moves to its window's root. */
    private static void pull(View view) {
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        View root = view.getRootView();
        float x = visible.exactCenterX();
        float y = visible.top + visible.height() / 8f;
        long start = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, x, y + i * visible.height() / 40f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 340, MotionEvent.ACTION_UP, x, y + visible.height() / 2f, 0));
        // the spinner's slide into place ends (and starts the refresh) as the screen's frames are
        // drawn at their times, as on a device (Robolectric's own runner of view animations never
        // tells the view they ended; its screenshot sets the frame's time so)
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            ReflectionHelpers.callInstanceMethod(Shadow.extract(root), "setDrawingTime",
                    ReflectionHelpers.ClassParameter.from(long.class, SystemClock.uptimeMillis()));
            root.draw(canvas);
        }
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
