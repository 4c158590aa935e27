/*
 * Checks that a CONNECTIVITY_ACTION broadcast reaches NetworkUtils and that the online flag it
 * works out is pushed to connectivityRelay. The test resets NetworkUtils' static context and
 * cached network info and subscribes to the relay. It then sends one broadcast while Robolectric
 * reports its default active network, and a second after clearing that network. It expects true,
 * then false.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectivityReceiverTest {

    @Test
    public void aConnectivityBroadcastPassesTheStateToTheRelay() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtils.appContext = app;
        // Static state is reset so that a network info cached by another test does not carry into
        // this one.
        NetworkUtils.lastNetworkInfo = null;
        List<Boolean> states = new ArrayList<>();
        Disposable subscription = NetworkUtils.connectivityRelay.subscribe(states::add);
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Robolectric queues the broadcast on the paused main looper, and idle() runs the
            // receiver before the next step changes the network.
            shadowOf(Looper.getMainLooper()).idle();
            // With no active network info, the second broadcast should read as offline.
            Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Disposed in finally so the relay subscription does not outlive the test, even when a
            // broadcast throws.
            subscription.dispose();
        }
        assertEquals(List.of(true, false), states);
    }
}
