package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.reading.ReadingJobsTest;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 30: two articles read in the reader, each for over a second; leaving the reader sends what
 * was read of them (the reading map) to the stand-in; offline it is kept until the next start. The
 * page reader's reading map names the page of each stretch read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnalyticsJobTest {

    @Test
    public void readingTwoArticlesSendsTheirReadingMap() {
        JobRun run = new JobRun();
        run.signIn("anna@example.org", "reading1");
        CommentsJobTest.forYou(run);
        read(run, "The harbour bridge reopens after two years", "Traffic returns to the old crossing on Monday");
        JobRun.until("the first article's reading map is sent", () -> maps().contains("dr01-20261215-harbour"));
        assertFalse(maps(), maps().contains("dr02-20261212-markets"));
        // offline the second article's map is kept, and the app's next start sends it
        CommentsJobTest.network(false);
        read(run, "Markets close the year on a quiet note", "Trading volumes fall ahead of the holidays");
        JobRun.idle();
        assertFalse(maps(), maps().contains("dr02-20261212-markets"));
        CommentsJobTest.network(true);
        new JobRun();
        JobRun.until("the kept reading map is sent", () -> maps().contains("dr02-20261212-markets"));
    }

    /**
     * The page reader: page 1 read for over a second, a swipe to page 2 read as long, and leaving
     * sends the reading map, each of whose stretches names the page read.
     */
    @Test
    public void readingTwoPagesSendsTheirReadingMap() throws Exception {
        MainActivity activity = ReadingJobsTest.start();
        NewspaperView reader = ReadingJobsTest.openReader(activity, ReadingJobsTest.download(activity, "dr04", "2026-12-01"));
        readFor(1200);
        ReadingJobsTest.swipe(reader.renderView, 1);
        assertEquals(2, reader.renderView.currentPage.pageNumber);
        readFor(1200);
        ReadingJobsTest.leave(reader);
        JobRun.until("the issue's reading map is sent", () -> maps().contains("\"pages\""));
        List<String> stretches = new ArrayList<>();
        for (JsonElement message : JsonParser.parseString(maps()).getAsJsonArray()) {
            for (JsonElement item : message.getAsJsonObject().getAsJsonArray("items")) {
                stretches.add(String.valueOf(item.getAsJsonObject().get("pages")));
            }
        }
        // (a stretch before the reader's first layout, had it lasted a second, shows no page)
        int last = stretches.size() - 1;
        assertTrue(maps(), last > 0 && stretches.get(last - 1).contains("\"page\":1,") && stretches.get(last).contains("\"page\":2,"));
    }

    /** Real time passes while the looper runs. */
    static void readFor(long millis) {
        long from = System.currentTimeMillis();
        JobRun.until("reading", () -> System.currentTimeMillis() - from > millis);
    }

    /** Opens the article from the feed, reads it for over a second, and leaves the reader. */
    static void read(JobRun run, String title, String subtitle) {
        Touch.tap(run.activity, title);
        JobRun.until("the article opens", () -> Touch.shows(run.activity, subtitle));
        long opened = System.currentTimeMillis();
        JobRun.until("a second of reading", () -> System.currentTimeMillis() - opened > 1200);
        run.activity.onBackPressed();
        JobRun.until("the reader closes", () -> HomeFeedJobTest.find(run.activity.getWindow().getDecorView(), ArticleToolsBlock.class) == null);
    }

    static String maps() {
        return String.valueOf(StandIn.call("Analytics", "readingMaps"));
    }
}
