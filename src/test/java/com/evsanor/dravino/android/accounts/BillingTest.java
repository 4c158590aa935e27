package com.evsanor.dravino.android.accounts;

import static com.evsanor.dravino.android.accounts.AccountScreens.openDetails;
import static com.evsanor.dravino.android.accounts.AccountScreens.findText;
import static com.evsanor.dravino.android.accounts.AccountScreens.start;
import static com.evsanor.dravino.android.accounts.AccountScreens.tap;
import static com.evsanor.dravino.android.accounts.AccountScreens.top;
import static com.evsanor.dravino.android.accounts.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.china.R;
import com.bluelinelabs.conductor.RouterTransaction;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.articles.ControllerDialog;
import app.ui2.DetailsPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 22, from the start against the server stand-in: the card's billing info filled in from the
 * account's payment row and sent; the server keeps the card and asks for its 3-D Secure check; the
 * 3-D Secure screen opens the bank's page, then polls the order, which the bank declined: granting
 * nothing, the form shows its error. A bundle of the account opens on its confirmation, which
 * asks for the billing info first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BillingTest {

    private static void type(View form, int field, String text) {
        View layout = form.findViewById(field);
        ((TextView) (layout instanceof TextView ? layout : ((android.view.ViewGroup) layout).getChildAt(0))).setText(text);
    }

    @Test
    public void billingInfoSentAndItsCardCheckAskedFor() throws Exception {
        MainActivity activity = start();
        View screen = openDetails(activity, "anna@example.org", "reading1", "Anna");
        com.evsanor.dravino.android.Touch.tap(screen.findViewById(R.id.payment_container));
        assertTrue(waitFor(() -> top(activity).findViewById(R.id.billing_info_view) != null));
        View form = top(activity);
        type(form, R.id.payment_credit_card_holder, "Anna Berg");
        type(form, R.id.payment_credit_card_number, "4111111111111111");
        type(form, R.id.payment_credit_cvv, "123");
        type(form, R.id.payment_credit_card_street, "1 Main Street");
        type(form, R.id.payment_credit_card_city, "Springfield");
        type(form, R.id.payment_credit_card_state, "IL");
        type(form, R.id.payment_credit_card_zip, "62701");
        com.evsanor.dravino.android.Touch.tap(form.findViewById(R.id.dialog_confirm));

        // the card goes to the server, which asks for its 3-D Secure check and grants nothing
        assertTrue(waitFor(() -> String.valueOf(StandIn.call("Payment", "orders")).contains("\"kind\":\"card\"")));
        String orders = String.valueOf(StandIn.call("Payment", "orders"));
        assertTrue(orders, orders.contains("\"status\":\"pending\""));
        assertTrue(orders, orders.matches(".*\"challengeUrl\":\"http://localhost:\\d+/3ds/ord\\d+\".*"));

        // the 3-D Secure screen opens the bank's page (the stand-in's challenge page)
        String orderId = orders.replaceAll(".*\"orderId\":\"(ord\\d+)\".*", "$1");
        assertTrue(waitFor(() -> threeDSecure(activity) != null));
        WebView bank = threeDSecure(activity).webView;
        String challenge = shadowOf(bank).getLastLoadedUrl();
        assertTrue(challenge, challenge.endsWith("/3ds/" + orderId));
        // the host's step: a device's WebView loads the page and follows its link back to the shop
        String page = new String(new URL(challenge).openStream().readAllBytes(), StandardCharsets.UTF_8);
        shadowOf(bank).getWebViewClient().onPageFinished(bank, page.replaceAll("(?s).*href='([^']*)'.*", "$1"));

        // polling asks the server, which declined the card: the form stays with its error, nothing granted
        assertTrue(waitFor(() -> String.valueOf(StandIn.call("StandInServer", "log"))
                .contains("GET /services/v1/accounts/current/creditcard/updates/" + orderId)));
        assertTrue(waitFor(() -> threeDSecure(activity) == null
                && activity.getString(R.string.error_unexpected_error).equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(top(activity).findViewById(R.id.billing_info_view));
        assertTrue(String.valueOf(StandIn.call("Payment", "orders")).contains("\"status\":\"declined\""));
    }

    @Test
    public void bundleOfferAsksForBillingInfoAndBuysNothing() throws Exception {
        MainActivity activity = start();
        View screen = openDetails(activity, "anna@example.org", "reading1", "Anna");
        // the account's bundles (get-user-bundle-products), one opened on its confirmation
        assertTrue(waitFor(() -> findText(screen, "Business Pack") != null));
        tap(screen, "Weekend Papers");
        assertTrue(waitFor(() -> top(activity).findViewById(R.id.billing_info_process_button) != null));
        View confirmation = top(activity);
        assertNotNull(findText(confirmation, "4.99"));
        // no card on record: the purchase waits for the billing info, whose form opens from here
        assertFalse(confirmation.findViewById(R.id.billing_info_process_button).isEnabled());
        tap(confirmation, activity.getString(R.string.enter_billing_info));
        assertTrue(waitFor(() -> top(activity).findViewById(R.id.billing_info_view) != null));
        assertEquals("[]", String.valueOf(StandIn.call("Payment", "orders")));
    }

    @Test
    public void plansFromTheAccountsSubscriptionReachTheirPurchaseUnpaid() throws Exception {
        MainActivity activity = start();
        View screen = openDetails(activity, "anna@example.org", "reading1", "Anna");
        // the account's subscription row opens the plans of the stand-in (get-subscriptions-list)
        ViewGroup subscription = screen.findViewById(R.id.subcription_container);
        assertTrue(waitFor(() -> subscription.getChildCount() > 1));
        com.evsanor.dravino.android.Touch.tap(subscription.getChildAt(1));
        assertTrue(waitFor(() -> findText(top(activity), "99.99 USD / year") != null));
        assertNotNull(findText(top(activity), "9.99 USD / month"));
        // one chosen: its purchase confirmation shows the plan, waiting for the billing info
        tap(top(activity), "99.99 USD / year");
        assertTrue(waitFor(() -> top(activity).findViewById(R.id.billing_info_process_button) != null));
        View confirmation = top(activity);
        assertNotNull(findText(confirmation, "Premium Yearly"));
        assertFalse(confirmation.findViewById(R.id.billing_info_process_button).isEnabled());
        assertEquals("[]", String.valueOf(StandIn.call("Payment", "orders")));
    }

    /** The 3-D Secure screen on the dialog router, or null. */
    private static DetailsPresenter threeDSecure(MainActivity activity) {
        for (RouterTransaction transaction : activity.getCurrentRouter().getBackstack()) {
            if (transaction.controller() instanceof ControllerDialog
                    && ((ControllerDialog) transaction.controller()).getController() instanceof DetailsPresenter) {
                return (DetailsPresenter) ((ControllerDialog) transaction.controller()).getController();
            }
        }
        return null;
    }
}
