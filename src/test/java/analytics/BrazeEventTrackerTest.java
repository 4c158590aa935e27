/*
 * Checks that a new push token from the push service reaches both the Appboy instance and the
 * tracker's own storage, and that the same token arriving again is not passed on a second time.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.appboy.Appboy;
import com.evsanor.dravino.android.push.GcmListener;
import com.google.firebase.FirebaseApp;

import app.config.ConfigLoader;
import app.di3.AppComponent2;
import app.di3.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BrazeEventTrackerTest {

    @Test
    public void aNewPushTokenIsRegisteredWithBrazeOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes initialize build a fresh graph for this test.
        AppComponent2.instance = null;
        AppComponent2 graph = ServiceLocator.initialize(app);
        FirebaseApp.initializeApp(app);
        // the tracker as the app's initializer adds it
        BrazeEventTracker tracker = new BrazeEventTracker(app, graph.getServiceManager(), graph.getHotspotManager(),
                new ConfigLoader(graph.clientConfigRepository.get()));
        try {
            GcmListener push = Robolectric.setupService(GcmListener.class);
            push.onNewToken("token-1");
            assertEquals("token-1", Appboy.getInstance(app).pushToken);
            assertEquals("token-1", tracker.getStorage().getString("pushToken", null));

            // With the SDK's token cleared, a repeat of the stored token must leave it null, which
            // shows the tracker skips a token it already holds.
            Appboy.getInstance(app).pushToken = null;
            push.onNewToken("token-1");
            assertNull(Appboy.getInstance(app).pushToken);
        } finally {
            // The static listener list outlives the test, so it is emptied even when an assertion
            // fails.
            GcmListener.Companion.getListeners().clear();
        }
    }
}
