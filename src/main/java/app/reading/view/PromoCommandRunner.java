/*
 * Runs a command posted by a promotional dialog, taken from the "cmd" entry of the parameter map
 * and matched without regard to case. Each recognised command acts through the given PromoDialog,
 * on its activity, listener or subscription. A local flag decides whether the dialog is dismissed
 * after the command has run.
 */
package app.reading.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.NetworkUtils;
import app.di3.AppComponent2;
import app.navigation.NavigationHost;
import app.navigation.Navigator2;
import paths.AppPaths;
import com.evsanor.dravino.android.view.TrialNotificationConsumer;

import java.io.File;
import java.util.Map;
import java.util.Objects;

public class PromoCommandRunner implements Runnable {
    public final PromoDialog dialog;
    public final Map params;

    public PromoCommandRunner(PromoDialog promoDialog, Map map) {
        this.dialog = promoDialog;
        this.params = map;
    }

    @Override
    public void run() {
        PromoDialog promoDialog = this.dialog;
        // Removing the entry means a second run on the same map finds no command, and a missing or
        // empty value does nothing.
        String str = (String) this.params.remove("cmd");
        if (!TextUtils.isEmpty(str)) {
            boolean z = false;
            // Both free-trial commands skip every branch and leave the flag false, so nothing runs
            // and the dialog stays open.
            if (!str.equalsIgnoreCase("activateFreeTrial") && !str.equalsIgnoreCase("continueFreeTrial")) {
                if (str.equalsIgnoreCase("authorize")) {
                    AppComponent2.current().getUserSettings().requestLogin(promoDialog.activity);
                    z = true;
                } else if (str.equalsIgnoreCase("learnMore")) {
                    String absolutePath = new File(AppPaths.instance.getHtmlDir(), "alert_learn_more.html").getAbsolutePath();
                    PromoDialog.PromoDialogListener promoDialogListener = promoDialog.listener;
                    if (promoDialogListener != null) {
                        ((DialogCallback) promoDialogListener).dialog.loadUrl(absolutePath);
                    }
                } else {
                    if (str.equalsIgnoreCase("remindMe")) {
                        // Stores the connectivity subscription on the dialog and then dismisses
                        // it; the flag below causes a second dismiss call.
                        promoDialog.subscription = NetworkUtils.observeConnectivity(new TrialNotificationConsumer(promoDialog));
                        promoDialog.dismiss();
                    } else if (str.equalsIgnoreCase("register")) {
                        Objects.requireNonNull(AppComponent2.current().getAnalyticsTracker());
                        com.bluelinelabs.conductor.Router findHomeActivity = Navigator2.ContextRouters.findHomeActivity(promoDialog.activity).getCurrentRouter();
                        Navigator2 userSettings = AppComponent2.current().getUserSettings();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("apply_discount_promocode", true);
                        // Opens the home controller on the current router of the home activity,
                        // with a flag asking it to apply the discount promo code.
                        userSettings.pushHomeController(findHomeActivity, bundle, -1);
                    } else if (str.equalsIgnoreCase("closeDialog")) {
                        // A dialog that is not cancelable ignores closeDialog completely and
                        // returns before the final dismiss.
                        if (!promoDialog.cancelable) {
                            return;
                        }
                        PromoDialog.PromoDialogListener promoDialogListener2 = promoDialog.listener;
                        if (promoDialogListener2 != null) {
                            ((DialogCallback) promoDialogListener2).dialog.cancel();
                        }
                    } else if (str.equalsIgnoreCase("ok")) {
                        promoDialog.dismiss();
                        Activity activity = promoDialog.activity;
                        // The configured view opens only when the activity is a NavigationHost;
                        // otherwise only the dismiss happens.
                        if (activity instanceof NavigationHost) {
                            com.bluelinelabs.conductor.Router childRouter = Navigator2.getChildRouter(activity);
                            AppComponent2.current().getUserSettings().openConfiguredView(childRouter);
                        }
                    }
                    // Every command in this block reaches this line, including unrecognised ones,
                    // so those also dismiss the dialog.
                    z = true;
                }
            }
            if (z) {
                promoDialog.dismiss();
            }
        }
    }
}
