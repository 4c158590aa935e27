/*
 * Checks HotspotManager.onWifiConnected while the device is offline. The graph is rebuilt with
 * ServiceLocator.initialize and given a MainNavigator as its profile, and Robolectric's
 * ConnectivityManager is told there is no active network. Joining "hs1" is expected to post
 * notification 11044 with the offline hotspot text. Joining "hs1" again is expected to post
 * nothing, and joining "hs2" records that name under "HS.NOTIF.LAST" in the manager's shared
 * preferences.
 */
package app.feed2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import androidx.core.app.NotificationCompat;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import app.di3.ServiceLocator;
import app.navigation.MainNavigator;
import factory.PlatformProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotspotManagerTest {

    @Test
    public void offlineAHotspotIsAnnouncedOnceUntilItsIntervalPasses() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that initialize builds a graph for this application, not one left by another
        // test.
        AppComponent2.instance = null;
        AppComponent2 graph = ServiceLocator.initialize(app);
        // the navigator, as the app's initializer joins it
        graph.appModuleComponent.profile = new MainNavigator(app, graph.getServiceManager(),
                graph.getAppConfiguration(), graph.getServiceReachability(), new PlatformProvider());
        // A null active network makes the manager treat the device as offline.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = Shadows.shadowOf(manager);
        HotspotManager hotspots = graph.getHotspotManager();

        hotspots.onWifiConnected("hs1");
        assertEquals(app.getString(R.string.hotspot_nearby_offline), notifications.getNotification(11044)
                .extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
        // Cancelling clears the shadow's record, so the null check below reflects only the second
        // call.
        manager.cancelAll();

        hotspots.onWifiConnected("hs1");
        assertNull(notifications.getNotification(11044));
        hotspots.onWifiConnected("hs2");
        // Only the stored name is checked for hs2, not whether it posted a notification.
        assertEquals("hs2", hotspots.sharedPreferences.getString("HS.NOTIF.LAST", null));
    }
}
