package com.evsanor.dravino.android.accounts;

import static com.evsanor.dravino.android.accounts.AccountScreens.findText;
import static com.evsanor.dravino.android.accounts.AccountScreens.openMyAccount;
import static com.evsanor.dravino.android.accounts.AccountScreens.signIn;
import static com.evsanor.dravino.android.accounts.AccountScreens.start;
import static com.evsanor.dravino.android.accounts.AccountScreens.tap;
import static com.evsanor.dravino.android.accounts.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 23, from the start against the server stand-in: device management lists the account's
 * devices and deauthorizes one; auto-delivery gets a title (the publication's toggle's call), lists
 * it and ends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DevicesAndDeliveryTest {

    @Test
    public void devicesListedAndOneRemovedDeliveryAddedListedAndEnded() throws Exception {
        MainActivity activity = start();
        Service anna = signIn(activity, "anna@example.org", "reading1");
        // auto-delivery turned on for a title: its switch in the title's details (the Catalog tab, the title)
        com.evsanor.dravino.android.reading.ReadingJobsTest.openDetails(activity, "dr01");
        StandIn.waitQuiet();
        // signed in, its supplement is listed once (the device's service's catalog rows stay beside the account's)
        assertTrue(waitFor(() -> count(activity.findViewById(R.id.publication_details_viewpager), "Ledger Sunday") > 0));
        assertEquals(1, count(activity.findViewById(R.id.publication_details_viewpager), "Ledger Sunday"));
        com.evsanor.dravino.android.Touch.tap(activity, activity.getString(R.string.auto_download));
        assertTrue(waitFor(() -> String.valueOf(StandIn.call("StandInServer", "log")).contains("POST /services/v1/autodelivery/subscriptions")));
        assertTrue(waitFor(() -> autoDownload(activity).isChecked()));
        StandIn.waitQuiet();
        // reopened, the delivered title's switch shows on; turned off, the delivery ends; on again
        com.evsanor.dravino.android.reading.ReadingJobsTest.openDetails(activity, "dr01");
        // once the details have their answers (each binds their pages anew; a tap that meets one is dropped with its page)
        StandIn.waitQuiet();
        assertTrue(waitFor(() -> autoDownload(activity) != null && autoDownload(activity).isChecked()));
        Touch.tap(autoDownload(activity));
        assertTrue(waitFor(() -> String.valueOf(StandIn.call("StandInServer", "log")).contains("DELETE /services/v1/autodelivery/subscriptions/")));
        StandIn.waitQuiet();
        assertFalse(autoDownload(activity).isChecked());
        assertEquals("[]", String.valueOf(new com.evsanor.dravino.android.core.net.ServiceRequest2(anna, "v1/autodelivery/subscriptions").get().blockingGet()));
        Touch.tap(autoDownload(activity));
        StandIn.waitQuiet();
        assertTrue(autoDownload(activity).isChecked());
        activity.onBackPressed();
        openMyAccount(activity);
        View screen = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(screen, "Anna") != null));
        tap(screen, "Anna");
        assertTrue(waitFor(() -> findText(screen, "anna@example.org") != null));

        tap(screen, activity.getString(R.string.manage_devices));
        assertTrue(waitFor(() -> Touch.shows(activity, "Office desktop")));
        assertTrue(Touch.shows(activity, "Anna's tablet"));
        // the office desktop's own deauthorize button, then the question's answer
        View row = Touch.find(activity, "Office desktop");
        while (row.findViewById(R.id.deauthorize) == null) {
            row = (View) row.getParent();
        }
        com.evsanor.dravino.android.Touch.tap(row.findViewById(R.id.deauthorize));
        assertTrue(waitFor(() -> Touch.shows(activity, activity.getString(R.string.device_management_dialog_message))));
        Touch.tap(activity, activity.getString(R.string.device_management_deauthorize));
        assertTrue(waitFor(() -> !Touch.shows(activity, "Office desktop")));
        assertTrue(Touch.shows(activity, "Anna's tablet"));

        // auto-delivery: the title turned on above is listed, then ended
        activity.onBackPressed();
        assertTrue(waitFor(() -> Touch.shows(activity, activity.getString(R.string.pref_ixnotor))));
        Touch.tap(activity, activity.getString(R.string.pref_ixnotor));
        // the auto-delivery list's own row (the catalog hub below lists the title too)
        assertTrue(waitFor(() -> deliveries(activity) != null && findText(deliveries(activity), "The Morning Ledger") != null));
        tap(deliveries(activity), "The Morning Ledger");
        assertTrue(waitFor(() -> Touch.shows(activity, activity.getString(R.string.btn_yes))));
        Touch.tap(activity, activity.getString(R.string.btn_yes));
        // the list gives way to its empty message once the DELETE is answered (till then a progress
        // dialog is on top, with no list in it)
        assertTrue(waitFor(() -> Touch.shows(activity, activity.getString(R.string.subscriptions_no_subscriptions_title))));
        assertEquals("[]", String.valueOf(new com.evsanor.dravino.android.core.net.ServiceRequest2(anna, "v1/autodelivery/subscriptions").get().blockingGet()));
    }

    /** The title's auto-download switch on screen, or null. */
    private static android.widget.CompoundButton autoDownload(MainActivity activity) {
        View shown = Touch.find(activity, activity.getString(R.string.auto_download));
        return shown instanceof android.widget.CompoundButton ? (android.widget.CompoundButton) shown : null;
    }

    /** The auto-delivery list on screen, or null. */
    private static View deliveries(MainActivity activity) {
        View list = AccountScreens.top(activity).findViewById(R.id.ixnotor_list);
        return list != null && list.isShown() ? list : null;
    }

    /** How many shown texts under the view are the words. */
    private static int count(View view, String words) {
        int n = view.isShown() && view instanceof android.widget.TextView && words.contentEquals(((android.widget.TextView) view).getText()) ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            n += count(((android.view.ViewGroup) view).getChildAt(i), words);
        }
        return n;
    }
}
