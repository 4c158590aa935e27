package com.evsanor.dravino.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.TimeUnit;

import services.ServiceConfig;

import app.di3.AppComponent2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts the program as Android does: the manifest's App (through TestApp), then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appAndMainActivityStartToTheirStartTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildCount() > 0);
        assertNotNull(activity.findViewById(R.id.viewcontroller_container));

        // past the splash (FORCED_SPLASH_TIME): the start tab is on the main router
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        // one screen: the tab its routing chose, with no fallback pushed after a failed one
        assertEquals(1, activity.getRootRouter().getBackstackSize());
        View navigationBar = activity.findViewById(R.id.navigation_bar);
        assertNotNull(navigationBar);

        // against the stand-in (TestApp started it on server_host's port): the device is
        // authorized, and its config names the stand-in's image server
        Service service = null;
        for (int i = 0; i < 200 && (service == null || ServiceConfig.instance().getValue() == null); i++) {
            ShadowLooper.idleMainLooper();
            service = AppComponent2.current().getStorageManager().getDefault();
            sleep(50);
        }
        assertNotNull(service);
        assertTrue(service.isDeviceAccount());
        assertEquals(activity.getString(R.string.server_host) + "images/", ServiceConfig.instance().getValue().imageServerUrl);
        String log = String.valueOf(StandIn.call("StandInServer", "log"));
        assertTrue(log, log.contains("authorize-device") && log.contains("GET /services/config 200"));
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
