/*
 * Checks how GcmListener turns a Firebase RemoteMessage into a posted notification. Before each
 * test a fresh service graph is built and its navigator is joined to it. Posted notifications are
 * then read from Robolectric's shadow NotificationManager under the one id the listener posts
 * with. A message keeps a known channel, an unknown channel falls back to the general one, and a
 * message without text posts nothing.
 */
package com.evsanor.dravino.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import app.di3.AppComponent2;
import app.di3.ServiceLocator;
import app.navigation.MainNavigator;
import factory.PlatformProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GcmListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The graph and its navigator, as the app's initializer joins them. */
    @Before
    public void startGraph() {
        // Cleared before initialize, so each test starts from no graph.
        AppComponent2.instance = null;
        AppComponent2 graph = ServiceLocator.initialize(app);
        graph.appModuleComponent.profile = new MainNavigator(app, graph.getServiceManager(),
                graph.getAppConfiguration(), graph.getServiceReachability(), new PlatformProvider());
    }

    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        // The arguments are read as key, value pairs; an odd count makes pairs[i + 1] run past the
        // end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(bundle);
    }

    private Notification posted() {
        ShadowNotificationManager manager = Shadows.shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Returns null when nothing was posted under this id. Both posts in the first test share
        // the id, so the second check sees the second message's notification.
        return manager.getNotification(11031982);
    }

    @Test
    public void aPushIsPostedOnItsChannelAndUnknownChannelsFallBack() {
        GcmListener listener = Robolectric.setupService(GcmListener.class);
        listener.onMessageReceived(message("content_title", "Daily", "content_text", "New issue",
                "channel_id", "com.evsanor.dravino.android.channel_breaking_news"));
        assertEquals("com.evsanor.dravino.android.channel_breaking_news", posted().getChannelId());

        listener.onMessageReceived(message("content_title", "Daily", "content_text", "Other",
                "channel_id", "somewhere.else"));
        // The channel id outside the app's own channels is replaced by the general channel.
        assertEquals("com.evsanor.dravino.android.channel", posted().getChannelId());
    }

    @Test
    public void aPushWithoutTextPostsNothing() {
        Robolectric.setupService(GcmListener.class).onMessageReceived(message("content_title", "Daily"));
        assertNull(posted());
    }
}
