package com.evsanor.dravino.android.accounts;

import static com.evsanor.dravino.android.accounts.AccountScreens.start;
import static com.evsanor.dravino.android.accounts.AccountScreens.tap;
import static com.evsanor.dravino.android.accounts.AccountScreens.top;
import static com.evsanor.dravino.android.accounts.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.articles.ControllerDialog;
import app.authorization.AuthorizationController;
import app.billing.SubscriptionPlansFragment;
import app.common.Resource;
import app.di3.AppComponent2;
import app.payment.PaymentContentType;
import app.payment2.PaymentOptionsController;
import app.payment2.PremiumLandingController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 21, from the start against the server stand-in: ordering a paid issue on this device opens
 * Go-Premium with the trial offer of the stand-in's plan, its payment options (no Play product:
 * the store is not connected here) and the free trial, which asks a device account to sign in
 * first; signing in there comes back to the payment; Restore purchases opens the issue's checkout
 * and the landing's Sign in row the sign-in screen; nothing is bought.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PremiumTest {

    /** The controller on top of the dialog router, unwrapped from its dialog. */
    private static Controller topDialog(MainActivity activity) {
        return topOf(activity.getCurrentRouter());
    }

    private static Controller topOf(Router router) {
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        return top instanceof ControllerDialog ? ((ControllerDialog) top).getController() : top;
    }

    @Test
    public void goPremiumOptionsAndTrialEndUnpaid() throws Exception {
        MainActivity activity = start();
        assertTrue(waitFor(() -> AppComponent2.current().getStorageManager().getDefault() != null
                && AppComponent2.current().getNewspaperProvider().loadByTitle("dr01").blockingGet().value != null));
        Service device = AppComponent2.current().getStorageManager().getDefault();
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-15");

        // a paid issue ordered by a tap in its title's details (the Catalog tab, the title, the issue)
        com.evsanor.dravino.android.reading.ReadingJobsTest.openDetails(activity, "dr01");
        com.evsanor.dravino.android.reading.ReadingJobsTest.tapIssue(activity, "2026-12-15");

        // Go-Premium with the plan's trial offer, once its products are loaded (the store's
        // details are asked first and time out after 10 s: Play is not connected)
        assertTrue(waitFor(() -> topDialog(activity) instanceof PremiumLandingController));
        PremiumLandingController premium = (PremiumLandingController) topDialog(activity);
        assertTrue(waitFor(() -> premium.viewModel.issueResource.getValue() instanceof Resource.Success)
                || waitFor(() -> premium.viewModel.issueResource.getValue() instanceof Resource.Success));
        assertTrue(Touch.shows(activity, "Try Premium free for 7 days, then 9.99."));

        // the payment options
        Touch.tap(activity, "Start your free trial");
        assertEquals(PaymentContentType.PaymentOptions, premium.viewModel.contentType);
        assertTrue(Touch.shows(activity, activity.getString(R.string.select_product)));

        // the free trial: a device account is asked to sign in first, then the sign-in screen
        // opens, set to come back to the payment
        Touch.tap(activity, activity.getString(R.string.go_premium_start_free_trial));
        assertTrue(waitFor(() -> Touch.shows(activity, "Sign in with your")));
        Touch.tap(activity, activity.getString(R.string.btn_ok));
        assertTrue(waitFor(() -> Touch.shows(activity, activity.getString(R.string.sign_in_caption))));
        Controller signIn = topOf(premium.getRouter());
        assertTrue(signIn instanceof AuthorizationController);
        assertTrue(signIn.getArgs().getBoolean("return_to_payment"));

        // signing in on that screen (its e-mail form) closes it and comes back to the payment,
        // which asks for the signed-in reader's subscription and trial eligibility; a service
        // other than the press host is then asked to register (TaggedCallback, kind 13): back
        // closes that screen, and Go-Premium shows alone
        Touch.tap(activity, "Enter your email");
        View form = top(activity);
        ((TextView) form.findViewById(R.id.authorization_user_name_edit)).setText("anna@example.org");
        ((TextView) form.findViewById(R.id.authorization_password_edit)).setText("reading1");
        Touch.tap(form.findViewById(R.id.authorization_btn_authorize));
        Controller shown = signIn;
        assertTrue(waitFor(() -> shown.isDestroyed() && topOf(premium.getRouter()) instanceof AuthorizationController
                && topOf(premium.getRouter()).getArgs().getBoolean("authorized_on_other_host") && Touch.shows(activity, "Sign in with your")));
        Touch.tap(activity, activity.getString(R.string.btn_ok));
        activity.onBackPressed();
        assertTrue(waitFor(() -> topOf(premium.getRouter()) == premium && Touch.windows(activity).size() == 2
                && Touch.shows(activity, "Try Premium free for 7 days, then 9.99.")));
        assertTrue(AppComponent2.current().getDbManager().getDefault().isRegisteredUser());

        // Restore purchases opens the checkout of the ordered issue (no product: the store is not
        // connected), which waits for billing info; closed, the landing's own Sign in row opens
        // the sign-in screen, set to come back to the payment
        Touch.tap(activity, "Restore purchases");
        assertTrue(waitFor(() -> Touch.shows(activity, "The Morning Ledger (Dec 15, 2026)")));
        Touch.tap(top(activity).findViewById(R.id.dialog_close));
        assertTrue(waitFor(() -> topOf(premium.getRouter()) == premium));
        Touch.tap(activity, activity.getString(R.string.sing_in));
        assertTrue(waitFor(() -> topOf(premium.getRouter()) instanceof AuthorizationController
                && topOf(premium.getRouter()) != signIn && topOf(premium.getRouter()).getArgs().getBoolean("return_to_payment")));
        assertTrue(waitFor(() -> {
            String log = String.valueOf(StandIn.call("StandInServer", "log"));
            return log.substring(log.indexOf("authorize-user")).contains("GET /services/subscriptions/status");
        }));

        // nothing bought: no order, no access, the issue not in the library
        assertEquals("[]", String.valueOf(StandIn.call("Payment", "orders")));
        assertTrue(String.valueOf(new ServiceRequest2(device, "subscriptions/status").get().blockingGet())
                .contains("\"hasAccess\":false"));
        assertNull(AppComponent2.current().getMyLibrary().findItem("dr01", date));
    }

    /** With the article flow off, the issue's payment options show instead; Compare plans opens the plans. */
    @Test
    public void comparePlansOpensTheSubscriptionPlans() throws Exception {
        MainActivity activity = start();
        assertTrue(waitFor(() -> AppComponent2.current().getStorageManager().getDefault() != null
                && AppComponent2.current().getNewspaperProvider().loadByTitle("dr01").blockingGet().value != null));
        AppComponent2.current().getUserSettings().appConfig.displaySettings.pelriDorEnabled = false;
        com.evsanor.dravino.android.reading.ReadingJobsTest.openDetails(activity, "dr01");
        com.evsanor.dravino.android.reading.ReadingJobsTest.tapIssue(activity, "2026-12-15");
        String compare = activity.getString(R.string.product_compare);
        assertTrue(waitFor(() -> topDialog(activity) instanceof PaymentOptionsController && Touch.shows(activity, compare))
                || waitFor(() -> topDialog(activity) instanceof PaymentOptionsController && Touch.shows(activity, compare)));
        Controller options = topDialog(activity);
        Touch.tap(activity, compare);
        assertTrue(waitFor(() -> topOf(options.getRouter()) instanceof SubscriptionPlansFragment));
    }
}
