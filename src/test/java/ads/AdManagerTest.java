/*
 * Checks that AdManager reads ad units from a JSON config in its private file and finds them by
 * placement and position, and that one unknown placement empties the whole result.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;

import app.di.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AdManager load(String config) throws Exception {
        // The config goes under the file name AdManager before the manager is built, so it is in
        // place when the manager is created.
        try (FileOutputStream out = context.openFileOutput("AdManager", Context.MODE_PRIVATE)) {
            out.write(config.getBytes("UTF-8"));
        }
        AppConfig appConfig = new AppConfig(context);
        appConfig.ads.enabled = true;
        AdManager manager = new AdManager(context, appConfig, null);
        // Placements fill in asynchronously, so this polls up to 40 times at 50 ms, about two
        // seconds, then waits 100 ms more; a config that yields nothing runs the loop to its end.
        for (int i = 0; i < 40 && manager.placements.v().isEmpty(); i++) Thread.sleep(50);
        Thread.sleep(100);
        return manager;
    }

    @Test
    public void unitsAreFoundByPlacementAndPosition() throws Exception {
        // The second article entry has no position but has interstitial fields; the test expects
        // it under Position.INTERSTITIAL, with its two comma-separated sizes.
        String config = "{\"config\":[{\"placement\":\"home\",\"position\":\"top\",\"unitId\":\"h1\"},"
                + "{\"placement\":\"article\",\"position\":\"inline\",\"unitId\":\"a1\",\"inlinePosition\":4},"
                + "{\"placement\":\"article\",\"unitId\":\"a2\",\"interstitialFirst\":1,\"interstitialBetween\":3,"
                + "\"interstitialPerSession\":2,\"interstitialSizes\":\"320x480,300x250\"}]}";
        AdManager manager = load(config);

        AdUnit.InlineAdUnit inline = manager.getAd(Placement.ARTICLE, Position.INLINE);
        assertEquals(4, inline.getInlinePosition());
        AdUnit.InterstitialAdUnit interstitial = manager.getAd(Placement.ARTICLE, Position.INTERSTITIAL);
        assertEquals(2, interstitial.getSizes().size());
        assertEquals("h1", manager.<AdUnit>getAd(Placement.HOME, Position.TOP).getUnitId());
        // Home has only a top unit and explore has none, so both lookups are null.
        assertNull(manager.getAd(Placement.HOME, Position.BOTTOM));
        assertNull(manager.getAd(Placement.EXPLORE, Position.TOP));
    }

    @Test
    public void anUnknownPlacementDropsTheWholeConfig() throws Exception {
        // The valid home entry is dropped too, only because the sidebar placement is unknown.
        assertTrue(load("{\"config\":[{\"placement\":\"home\",\"position\":\"top\",\"unitId\":\"h1\"},"
                + "{\"placement\":\"sidebar\",\"position\":\"top\",\"unitId\":\"s1\"}]}").placements.v().isEmpty());
    }
}
