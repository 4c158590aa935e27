/*
 * Builds the app's graph through ServiceLocator.initialize and checks that this registers the
 * app's notification channels, each at its own importance. The channels are then read back from
 * the system NotificationManager, which under Robolectric keeps whatever was registered with it.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import app.di3.AppComponent2;
import app.di3.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppStartupTest {

    @Test
    public void theGraphsStartCreatesTheNotificationChannels() {
        Application app = RuntimeEnvironment.getApplication();
        // The static AppComponent2.instance is shared by every test in the process, and other
        // tests create or reuse it, so it is cleared before initializing.
        AppComponent2.instance = null;
        ServiceLocator.initialize(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The general channel is expected at default importance, the download and radio channels
        // at low importance (no sound), and breaking news at high.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
                manager.getNotificationChannel("com.evsanor.dravino.android.channel").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                manager.getNotificationChannel("com.evsanor.dravino.android.channel_download").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                manager.getNotificationChannel("com.evsanor.dravino.android.channel_radio").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                manager.getNotificationChannel("com.evsanor.dravino.android.channel_breaking_news").getImportance());
    }
}
