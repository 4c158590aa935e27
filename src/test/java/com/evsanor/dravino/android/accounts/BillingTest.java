package com.evsanor.dravino.android.accounts;

import static com.evsanor.dravino.android.accounts.AccountScreens.openDetails;
import static com.evsanor.dravino.android.accounts.AccountScreens.findText;
import static com.evsanor.dravino.android.accounts.AccountScreens.start;
import static com.evsanor.dravino.android.accounts.AccountScreens.tap;
import static com.evsanor.dravino.android.accounts.AccountScreens.top;
import static com.evsanor.dravino.android.accounts.AccountScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.china.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 22, from the start against the server stand-in: the card's billing info filled in from the
 * account's payment row and sent; the server keeps the card and asks for its 3-D Secure check,
 * granting nothing.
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
        screen.findViewById(R.id.payment_container).performClick();
        assertTrue(waitFor(() -> top(activity).findViewById(R.id.billing_info_view) != null));
        View form = top(activity);
        type(form, R.id.payment_credit_card_holder, "Anna Berg");
        type(form, R.id.payment_credit_card_number, "4111111111111111");
        type(form, R.id.payment_credit_cvv, "123");
        type(form, R.id.payment_credit_card_street, "1 Main Street");
        type(form, R.id.payment_credit_card_city, "Springfield");
        type(form, R.id.payment_credit_card_state, "IL");
        type(form, R.id.payment_credit_card_zip, "62701");
        form.findViewById(R.id.dialog_confirm).performClick();

        // the card goes to the server, which asks for its 3-D Secure check and grants nothing
        assertTrue(waitFor(() -> String.valueOf(StandIn.call("Payment", "orders")).contains("\"kind\":\"card\"")));
        String orders = String.valueOf(StandIn.call("Payment", "orders"));
        assertTrue(orders, orders.contains("\"status\":\"pending\""));
        assertTrue(orders, orders.matches(".*\"challengeUrl\":\"http://localhost:\\d+/3ds/ord\\d+\".*"));
    }
}
