package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.StandIn;
import com.google.gson.JsonParser;

import app.article.model.Article;
import app.di3.AppComponent2;
import article.ArticleParser;
import lc.IssueReadingMap;
import reading.map.ReadingMapTracker;
import readingstats.ReadingMapSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 30: an article handed to the text view carries its issue's analytics profiles from the
 * stand-in; the page reader's reading map goes out at once online, and offline is kept until the
 * next start sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Test
    public void analyticsProfilesAndTheReadingMapReachTheStandIn() throws Exception {
        JobRun run = new JobRun();
        Article article = ArticleParser.parseArticle(JsonParser.parseString(String.valueOf(
                StandIn.call("Social", "article", CommentsJobTest.ARTICLE))).getAsJsonObject());
        // the profiles the text view is handed with the article (ArticleJson.articleToJson)
        String profiles = JobRun.background(() -> String.valueOf(new com.google.gson.Gson().toJson(
                AppComponent2.current().getAnalyticProfiles().getProfiles(article.issueInfo).blockingGet())));
        assertTrue(profiles, profiles.contains("UA-000000-7") && profiles.contains("/ledger/{date}/{page}"));

        read("dr0120261215", 3);
        JobRun.until("the reading map is sent", () -> String.valueOf(StandIn.call("Analytics", "readingMaps"))
                .contains("dr0120261215"));

        // offline the reading map is kept, and the next start of the navigation sends it
        CommentsJobTest.network(false);
        read("dr0220261212", 5);
        JobRun.idle();
        assertTrue(!String.valueOf(StandIn.call("Analytics", "readingMaps")).contains("dr0220261212"));
        CommentsJobTest.network(true);
        run.activity.startNavigation();
        JobRun.until("the kept reading map is sent", () -> String.valueOf(StandIn.call("Analytics", "readingMaps"))
                .contains("dr0220261212"));
    }

    /** A page of the issue read for two seconds, as the page reader tracks it. */
    static void read(String issueId, int page) {
        ReadingMapTracker tracker = new ReadingMapTracker(ReadingMapSession.create(0),
                AppComponent2.getInstance().getReadingMapReporter());
        IssueReadingMap map = new IssueReadingMap(issueId);
        map.entries.add(new IssueReadingMap.Entry(page, 0f, 0f, 1f, 1f));
        tracker.data = map;
        tracker.start();
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        JobRun.idle();
        tracker.close();
    }
}
