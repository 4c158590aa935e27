/*
 * Callback for the payment confirmation screen that serves three interfaces: the order helper's
 * processing listener, an RxJava BiConsumer for refreshed issue data and a Consumer for errors. A
 * completed purchase is reported to analytics with its price and currency, logged, and followed by
 * the receipt. A refreshed response updates the controller's issue response and rebinds the
 * summary. An error dismisses the progress dialog and shows its message. The action argument is
 * ignored.
 */
package app.articles;

import com.evsanor.dravino.android.core.GetIssuesResponse;

import app.di3.AppComponent2;
import logging.Logger2;
import app.common.IssueOrderHelper;

public final class PurchaseCallback implements
        io.reactivex.functions.BiConsumer,
        IssueOrderHelper.ProcessingListener,
        io.reactivex.functions.Consumer {
    public final PaymentConfirmationFragment controller;

    public PurchaseCallback(PaymentConfirmationFragment controller, int action) {
        this.controller = controller;
    }

    @Override
    public void onProcessingDone(boolean purchased) {
        PaymentConfirmationFragment controller = this.controller;
        // A purchase that did not complete does nothing at all, with no analytics, log or receipt.
        if (purchased) {
            final AppComponent2 container = AppComponent2.current();
            double price = controller.issuesResponse.getPrice();
            GetIssuesResponse issuesResponse = controller.issuesResponse;
            String currency = "";
            try {
                currency = issuesResponse.properties.get("price-currency");
            } catch (Exception e) {
                // the currency stays empty
            }
            container.analyticsTracker.onPurchaseCompleted(price, currency);
            AppComponent2.current().analyticsTracker.onBackPressed();
            Logger2.log("Payment", "item purchased: " + controller.issuesResponse.getProductName() + " " + controller.issuesResponse.getProductId());
            controller.showReceipt();
        }
    }

    @Override
    public void accept(Object response, Object error) {
        PaymentConfirmationFragment controller = this.controller;
        GetIssuesResponse issuesResponse = (GetIssuesResponse) response;
        // The error argument is never read; a null response, as RxJava passes on failure, leaves
        // the screen unchanged.
        if (issuesResponse != null) {
            controller.issuesResponse.update(issuesResponse.properties);
            controller.bindSummary(controller.rootContainer, false);
        }
    }

    @Override
    public void accept(Object error) {
        BaseController controller = this.controller;
        Throwable th = (Throwable) error;
        controller.dismissProgressDialog();
        controller.showErrorDialog(th.getMessage());
    }
}
