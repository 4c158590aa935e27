/*
 * Checks how MediaPlaybackController's session callback starts playback from an object handed over
 * through the navigator. setUp sets a MainNavigator on the graph and builds a controller on a
 * fresh MediaSessionCompat with stub callbacks. One test hands over a single Article and expects a
 * RadioSingleArticlePresenter with the TTS engine, which a second start keeps. The other hands
 * over a feed whose items are held back until the test subscribes, and expects the first articles
 * to arrive on the main looper's thread.
 */
package app.player.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import app.article.model.Article;
import app.di3.AppComponent2;
import app.navigation.MainNavigator;
import app.navigation.Navigator2;
import app.player.engine.TtsPlayerEngine;
import app.feed.ItemLoader;
import app.radio.PagePosition;
import app.radio.RadioArticlePresenter;
import app.radio.RadioSingleArticlePresenter;

import factory.PlatformProvider;

import items.ArticleItem;
import items.FeedItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlaybackControllerTest {

    /** The app's navigator, as the radio's shared objects go through it, and a controller on a new session. */
    Navigator2 navigator;
    MediaPlaybackController controller;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent2 graph = AppComponent2.getOrCreate(context);
        navigator = new MainNavigator(context, graph.getServiceManager(),
                graph.getAppConfiguration(), graph.getServiceReachability(), new PlatformProvider());
        // Bundles are built with this navigator, and the graph is given the same instance, so
        // whatever reads the graph's profile sees the objects it stored.
        graph.appModuleComponent.profile = navigator;
        controller = new MediaPlaybackController(context, new MediaSessionCompat(context, "radio"),
                null, () -> Unit.INSTANCE, () -> null, notification -> Unit.INSTANCE, () -> Unit.INSTANCE);
    }

    @Test
    public void listeningToOneArticleReadsItAloudOnce() {

        // The radio screen hands the article over as a shared object, as its listen button does.
        Article article = new Article();
        article.language = "en";
        Bundle extras = navigator.createSharedObjectBundle(null, article);
        // MediaSessionCallback is an inner class, so it is created through the controller
        // instance.
        MediaPlaybackController.MediaSessionCallback session = controller.new MediaSessionCallback();
        // The init command reads the shared object from the extras and sets both the playback
        // source and the player engine.
        session.onCommand("COMMAND_INIT_RADIO_PROVIDER", extras, null);
        PagePosition source = controller.playbackSource;
        assertTrue(source instanceof RadioSingleArticlePresenter);
        assertTrue(controller.playerEngine instanceof TtsPlayerEngine);

        // A second start keeps the source it has.
        session.onCommand("COMMAND_INIT_RADIO_PROVIDER", navigator.createSharedObjectBundle(null, new Article()), null);
        // assertSame shows that the second start did not build a new source.
        assertSame(source, controller.playbackSource);
    }

    @Test
    public void aListsFirstArticlesArriveOnTheMainThread() throws Exception {

        // A feed handed over as a shared object; its items are given once the test listens.
        CountDownLatch listening = new CountDownLatch(1);
        Article article = new Article();
        article.language = "en";
        ItemLoader feed = new ItemLoader(null) {
            // just(getItems()) calls getItems when fetchItems is called, so whichever thread calls
            // fetchItems waits on the latch until countDown.
            @Override public io.reactivex.Observable<List<FeedItem>> fetchItems() { return io.reactivex.Observable.just(getItems()); }
            @Override public boolean isFinished() { return true; }
            @Override public void reset() { }
            @Override public String getSourceName() { return ""; }
            @Override public List<FeedItem> getItems() {
                try { listening.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
                return Collections.singletonList(new ArticleItem(article));
            }
        };
        controller.new MediaSessionCallback().onCommand("COMMAND_INIT_RADIO_PROVIDER", navigator.createSharedObjectBundle(null, feed), null);
        // A feed, unlike a single article, gives a RadioArticlePresenter.
        RadioArticlePresenter source = (RadioArticlePresenter) controller.playbackSource;
        Thread[] loadedOn = new Thread[1];
        // Records the thread each state emission arrives on.
        source.stateSubject.subscribe(item -> loadedOn[0] = Thread.currentThread());
        listening.countDown();
        // Waits up to 5 seconds, idling the paused main looper every 10 ms so that work posted to
        // it runs, and stops once an emission has been seen.
        for (long end = System.currentTimeMillis() + 5000; loadedOn[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Under Robolectric the main looper's thread is the test thread, so a match shows the
        // emission was delivered through the main looper.
        assertSame(Looper.getMainLooper().getThread(), loadedOn[0]);
        // The single ArticleItem from the feed gives one article.
        assertEquals(1, source.articles.size());
    }
}
