package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.AdUnit;
import ads.Placement;
import ads.Position;
import app.di3.AppComponent2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 31: the ad placements arrive with the service's remote settings (get-settings, kept by
 * RemoteConfigRepo) and AdManager answers the hub's and the article's slots from them (the ad
 * network itself is the stand-in ads2/StubAdProvider, which shows no ad).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    @Test
    public void thePlacementsArriveWithTheRemoteSettings() {
        new JobRun();
        JobRun.until("the placements are read", () -> AppComponent2.current().adManager.getAd(Placement.EXPLORE, Position.TOP) != null);
        AdUnit.InlineAdUnit article = AppComponent2.current().adRegistry.getAd(Placement.ARTICLE, Position.INLINE);
        assertEquals(2, article.getInlinePosition());
        assertTrue(JobRun.log(), JobRun.log().contains("get-settings"));
        assertEquals(null, AppComponent2.current().adManager.getAd(Placement.DOWNLOADED, Position.TOP));
    }
}
