package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.Touch;

import norriria.GiftedIssueCampaignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 29: the gifted-issue campaign opens once from its intent, takes its no-ad path and opens the gift. */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobTest {

    @Test
    public void theCampaignOpensOnceFromItsIntentAndGoesOnWithoutAnAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("forceOpenViewController", GiftedIssueCampaignFragment.class.getName())
                .putExtra("id", "5501");
        // on Wi-Fi, so the gift downloads at once
        CommentsJobTest.network(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        JobRun.until("the promo block is loaded", () -> JobRun.log().contains("promoblock 200"));
        // the campaign is the screen on top, not under the start's welcome page
        android.view.ViewGroup screens = activity.findViewById(com.evsanor.dravino.android.china.R.id.dialog_viewcontroller_container);
        JobRun.until("the campaign shows on top", () -> Touch.find(screens.getChildAt(screens.getChildCount() - 1),
                "Watch a short video and read today's Ledger as our gift", true) != null && Touch.shows(activity, "Good morning, reader"));
        for (int i = 0; i < 40; i++) {
            JobRun.idle();
        }

        int campaigns = 0;
        GiftedIssueCampaignFragment shown = null;
        for (Router router : new Router[]{activity.getRootRouter(), activity.mDialogRouter}) {
            for (RouterTransaction transaction : router.getBackstack()) {
                if (transaction.controller() instanceof GiftedIssueCampaignFragment) {
                    campaigns++;
                    shown = (GiftedIssueCampaignFragment) transaction.controller();
                }
            }
        }
        assertEquals(1, campaigns);
        assertEquals(JobRun.log(), 1, JobRun.log().split("promoblock 200").length - 1);

        // the ad network has no ad
        GiftedIssueCampaignFragment campaign = shown;
        JobRun.until("the campaign is shown", () -> campaign.campaign != null);
        assertEquals("dr01", campaign.campaign.issue.cid);
        // the video's error path claims the gift, once the device is authorized (never refused)
        JobRun.until("the gift is claimed", () -> JobRun.log().contains("/allocategift/ 200"));
        assertFalse(JobRun.log(), JobRun.log().contains("/allocategift/ 401"));
        // and opens it: the claimed issue is the reader's (no paywall), downloads, and the page reader shows it
        JobRun.until("the reader is started", () -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        NewspaperView reader = com.evsanor.dravino.android.reading.ReadingJobsTest.reader(Shadows.shadowOf(activity).getNextStartedActivity());
        JobRun.until("the reader shows the gift's page", () -> Touch.onScreen(reader.renderView));
        assertEquals("dr01", reader.issue.getCid());
        assertEquals(campaign.campaign.publication.date, reader.issue.getIssueDate());
        assertTrue("the campaign is closed", campaign.isDestroyed());
    }
}
