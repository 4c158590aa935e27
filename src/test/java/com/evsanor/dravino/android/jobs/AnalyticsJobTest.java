package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertFalse;

import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 30: two articles read in the reader, each for over a second; leaving the reader sends what
 * was read of them (the reading map) to the stand-in; offline it is kept until the next start.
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
