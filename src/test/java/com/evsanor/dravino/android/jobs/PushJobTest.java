package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.push.GcmListener;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Job 28: with the program started, a push message as Firebase delivers it posts its
 * notification, and a new token goes out in the client info of the requests that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    @Test
    public void aPushIsPostedAndTheNewTokenGoesOutWithTheRequests() {
        new JobRun();
        GcmListener listener = Robolectric.setupService(GcmListener.class);
        Bundle data = new Bundle();
        data.putString("content_title", "The Morning Ledger");
        data.putString("content_text", "Today's issue is ready");
        listener.onMessageReceived(new RemoteMessage(data));
        Notification posted = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11031982);
        assertNotNull(posted);
        assertEquals("Today's issue is ready", String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)));

        listener.onNewToken("token-7f3a");
        // the next request: the hotspot status a change of the network asks for
        CommentsJobTest.network(true);
        JobRun.until("a request names the new token", () -> String.valueOf(StandIn.call("Hotspots", "pushTokens"))
                .contains("token-7f3a"));
    }
}
