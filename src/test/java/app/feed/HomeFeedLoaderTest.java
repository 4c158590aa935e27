/*
 * Checks how HomeFeedLoader maps one home feed page reply into feed items and moves
 * HomeFeedProvider's paging tokens. map() runs the loader on parsed JSON and accepts either a
 * plain list or an Observable, taking its first emission. A page with items should give
 * ArticleItems and store the first and last tokens on the provider and the last token in
 * preferences. An empty page should end with a PlaceholderItem, mark the provider finished, and
 * keep the previous lastToken rather than the reply's null.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.di3.AppComponent2;

import com.google.gson.JsonParser;

import io.reactivex.Observable;

import items.ArticleItem;
import items.FeedItem;
import items.PlaceholderItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: a home feed page, as the provider HomeFeedView builds maps it, becomes feed items and moves its tokens on. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedLoaderTest {

    @SuppressWarnings("unchecked")
    private static List<FeedItem> map(HomeFeedProvider feed, String page) {
        Object mapped = new HomeFeedLoader(feed, 1, 0).apply(JsonParser.parseString(page));
        // The loader's result can come back in either form, so both are unwrapped here.
        return mapped instanceof List ? (List<FeedItem>) mapped : ((Observable<List<FeedItem>>) mapped).blockingFirst();
    }

    @Test
    public void aForwardPageBecomesArticlesAndAnEmptyOneEndsPaging() {
        HomeFeedProvider feed = new HomeFeedProvider(null);

        List<FeedItem> items = map(feed, "{\"meta\":{\"firstToken\":\"f1\",\"lastToken\":\"l1\"},"
                + "\"items\":[{\"id\":\"a1\",\"type\":1,\"data\":{\"id\":\"a1\",\"title\":\"Harbour opens\"}}]}");

        assertEquals(1, items.size());
        assertEquals("Harbour opens", ((ArticleItem) items.get(0)).article.title.text);
        assertEquals("f1", feed.firstToken);
        assertEquals("l1", feed.lastToken);
        // the next session resumes from the saved token
        assertEquals("l1", AppComponent2.current().getBooksProvider().prefs.getString("last_home_feed_token", null));
        assertFalse(feed.isFinished());

        // No items and a null lastToken: paging ends, and l1 stays as the token to resume from.
        items = map(feed, "{\"meta\":{\"lastToken\":null},\"items\":[]}");
        assertTrue(items.get(items.size() - 1) instanceof PlaceholderItem);
        assertTrue(feed.isFinished());
        assertEquals("l1", feed.lastToken);
    }
}
