package app.player.session;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import app.article.model.Article;
import app.di3.AppComponent2;
import app.navigation.MainNavigator;
import app.navigation.Navigator2;
import app.player.engine.TtsPlayerEngine;
import app.radio.PagePosition;
import app.radio.RadioSingleArticlePresenter;

import factory.PlatformProvider;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlaybackControllerTest {

    @Test
    public void listeningToOneArticleReadsItAloudOnce() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent2 graph = AppComponent2.getOrCreate(context);
        Navigator2 navigator = new MainNavigator(context, graph.getServiceManager(),
                graph.getAppConfiguration(), graph.getServiceReachability(), new PlatformProvider());
        graph.appModuleComponent.profile = navigator;
        MediaPlaybackController controller = new MediaPlaybackController(context, new MediaSessionCompat(context, "radio"),
                null, () -> Unit.INSTANCE, () -> null, notification -> Unit.INSTANCE, () -> Unit.INSTANCE);

        // The radio screen hands the article over as a shared object, as its listen button does.
        Article article = new Article();
        article.language = "en";
        Bundle extras = navigator.createSharedObjectBundle(null, article);
        MediaPlaybackController.MediaSessionCallback session = controller.new MediaSessionCallback();
        session.onCommand("COMMAND_INIT_RADIO_PROVIDER", extras, null);
        PagePosition source = controller.playbackSource;
        assertTrue(source instanceof RadioSingleArticlePresenter);
        assertTrue(controller.playerEngine instanceof TtsPlayerEngine);

        // A second start keeps the source it has.
        session.onCommand("COMMAND_INIT_RADIO_PROVIDER", navigator.createSharedObjectBundle(null, new Article()), null);
        assertSame(source, controller.playbackSource);
    }
}
