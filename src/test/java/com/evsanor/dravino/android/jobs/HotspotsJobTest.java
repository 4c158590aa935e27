package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.di3.AppComponent2;
import app.feed2.HotspotManager;
import paths.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 27: hotspots on as shipped (assets/config.json); the sponsorship monitor finds the hotspot
 * whose access point the device sees through the stand-in's bloom filter, and the welcome popup
 * shows its page; at the hotspot the hub (on a phone's screen, which shows its hotspot row) lists the
 * stand-in's featured titles under Recommended and asks no cover for a cell with no title; a
 * geofence names the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-420dpi")
public class HotspotsJobTest {

    @Test
    public void theHotspotOfASeenAccessPointIsFoundThroughTheBloomFilterAndWelcomed() {
        JobRun run = new JobRun();
        HotspotManager hotspots = AppComponent2.current().getAnalyticsManager();
        JobRun.until("the status is asked and the bloom filter loaded", () -> hotspots.bloomFilter != null
                && hotspots.bloomFilter.filter != null);
        assertEquals(0, hotspots.currentInfo.type);

        // the device sees the library's access point (and another one no hotspot has)
        ScanResult library = new ScanResult();
        library.BSSID = "02:1a:11:f0:00:01";
        ScanResult other = new ScanResult();
        other.BSSID = "7e:00:00:00:00:99";
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        Shadows.shadowOf(wifi).setScanResults(java.util.Arrays.asList(library, other));
        // the device joins the library's network
        CommentsJobTest.network(true);
        JobRun.until("the library sponsors reading", () -> "Central Library".equals(hotspots.currentInfo.mirovikName));
        assertTrue(hotspots.currentInfo.isPrimarySponsor());
        assertTrue(JobRun.log(), JobRun.log().contains("get-hotspot-status"));

        // the welcome popup opens over the main screen with its page; once the page's script says
        // it is ready (under Robolectric no script runs: the test makes its bridge calls), the
        // app shows the popup and asks the page for the hotspot's welcome, which the page shows
        JobRun.until("the welcome popup opens", () -> run.activity.mMirovikPopupPresenter.welcomeDialog != null);
        PelriDorDialog popup = run.activity.mMirovikPopupPresenter.welcomeDialog;
        ShadowWebView page = Shadows.shadowOf(popup.webView);
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/html/popups.html?systemName=Android"));
        assertTrue(new File(AppPaths.instance.getHtmlDir(), "popups.html").isFile());
        PelriDorDialog.JsBridge bridge = (PelriDorDialog.JsBridge) page.getJavascriptInterface("jwindow");
        bridge.call("cmd=init");
        bridge.call("cmd=ready");
        JobRun.until("the popup shows", popup::isShowing);
        // half a second later the app asks the page for the welcome (checked step by step: the
        // page's online state, sent from a background request, may follow it)
        boolean asked = false;
        for (int i = 0; i < 200 && !asked; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            asked = "TextViewAPI.FullCheckMiroVikDialog()".equals(page.getLastEvaluatedJavascript());
        }
        assertTrue(page.getLastEvaluatedJavascript(), asked);
        bridge.call("cmd=modalSet");
        JobRun.until("the popup's page shows", () -> popup.webView.getVisibility() == View.VISIBLE);

        // the page's close shows the hub again: at the hotspot its Recommended section lists the
        // stand-in's own featured titles, and no cover was asked for a cell with no title (the
        // hotspot row's loading cell)
        bridge.call("cmd=modalReset");
        JobRun.until("the popup closes", () -> !popup.isShowing());
        JobRun.until("the Recommended titles", () -> Touch.find(under(run.activity, "Recommended"), "Berliner Abendblatt", true) != null
                && Touch.find(under(run.activity, "Recommended"), "Market Weekly", true) != null);
        for (Object request : (java.util.List<?>) StandIn.call("StandInServer", "log")) {
            assertTrue(request.toString(), !request.toString().startsWith("GET /images/") || request.toString().contains("cid="));
        }

        // out of the library's reach, inside the cafe's geofence
        Shadows.shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
        hotspots.geoFenceId = "gf-harbour-cafe";
        hotspots.onWifiConnected("gf-harbour-cafe");
        JobRun.until("the cafe is found by its geofence", () -> "Harbour Cafe".equals(hotspots.currentInfo.mirovikName));
    }

    /** The hub's section under the header that shows these words. */
    private static View under(android.app.Activity activity, String header) {
        RecyclerView sections = activity.findViewById(R.id.publications_hub_sections);
        View item = Touch.find(activity, header);
        while (item.getParent() != sections) {
            item = (View) item.getParent();
        }
        return sections.getChildAt(sections.indexOfChild(item) + 1);
    }
}
