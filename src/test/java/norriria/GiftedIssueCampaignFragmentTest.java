/*
 * Drives GiftedIssueCampaignFragment inside a Conductor router on an AppCompatActivity. The test
 * feeds it a campaign whose video ad uses the SpotX provider and expects the connection error
 * toast, with the open button left disabled. The service locator and SpotX factory are set up
 * first. Next the screen becomes the router's root and the looper is idled. Only then is the
 * campaign handed to a ResultConsumer, and the looper idled again before the asserts.
 */
package norriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.dravino.android.china.R;
import com.google.gson.JsonParser;

import ads.video.AdProviderRegistry;
import ads.video.SpotXAdController;
import app.di3.AppComponent2;
import app.di3.ServiceLocator;
import model.Campaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftedIssueCampaignFragmentTest {

    @Test
    public void aSpotXCampaignWithNoAdsTakesTheErrorPath() {
        // AppComponent2.instance is static, so it is cleared before ServiceLocator.initialize to
        // start from no component.
        AppComponent2.instance = null;
        ServiceLocator.initialize(RuntimeEnvironment.getApplication());
        // as the app's initializer registers the video ad providers
        AdProviderRegistry.factories.put("SpotX", new SpotXAdController.SpotXAdFactory());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // A null saved state gives a new router with no back stack to restore.
        Router router = Conductor.attachRouter(activity, container, null);
        Bundle args = new Bundle();
        // The id "7" matches the campaignid in the campaign JSON below.
        args.putString("id", "7");
        GiftedIssueCampaignFragment screen = new GiftedIssueCampaignFragment(args);
        router.setRoot(RouterTransaction.with(screen));
        // Idling runs the root transaction, so the screen has its view, and with it openButton,
        // before the campaign arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // the campaign as the screen's load hands it on
        Campaign campaign = new Campaign(JsonParser.parseString("{\"campaignid\":7,\"status\":40,\"claims\":{\"remaining\":3},"
                + "\"giftitem\":{\"cid\":\"9d16\",\"claimkey\":\"9d16:20180501\",\"issuekey\":\"9d162018050100000000001001\"},"
                + "\"videoad\":{\"provider\":\"SpotX\",\"parameters\":{\"videoid\":\"v1\"},\"minwatchingtime\":10}}")
                .getAsJsonObject());
        // The campaign is handed straight to the consumer, skipping the network load the screen
        // would otherwise make.
        new ResultConsumer(screen, 2).accept(campaign);
        // Idling again lets the work posted in response, including the toast, run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // The toast is compared with the string resource rather than a literal, so the test
        // follows the app's text.
        assertEquals(activity.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.openButton.isEnabled());
    }
}
