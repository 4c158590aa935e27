/*
 * Continuation run after the screen answers a PurchaseCheck: a true answer finishes the purchase
 * and false does nothing. A subscription purchase is acknowledged through the billing repository
 * unless it is already acknowledged, and any other purchase is consumed. The completion goes to
 * MonthlyPurchaseHandler or SinglePurchaseHandler with the view model, skipConfirmation and the
 * purchase. With no purchase at all it goes straight to showPremiumFlow.
 */
package app.payment;

import app.billing.CatalogRepository;
import logging.Logger;

import com.android.billingclient.api.Purchase;
import com.evsanor.dravino.android.core.GetIssuesResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PurchaseResultHandler extends Lambda implements Function1 {
    public final Purchase purchase;
    /**
     * Comes from processPurchase's flag. Only Boolean.TRUE counts, so null or FALSE take the
     * consume path.
     */
    public final Boolean isSubscription;
    public final PaymentViewModel viewModel;
    /**
     * Passed on as showPremiumFlow's z: true goes directly to the issue and false to the
     * confirmation screen.
     */
    public final boolean skipConfirmation;

    public PurchaseResultHandler(Purchase purchase, Boolean bool, PaymentViewModel paymentViewModel, boolean z) {
        super(1);
        this.purchase = purchase;
        this.isSubscription = bool;
        this.viewModel = paymentViewModel;
        this.skipConfirmation = z;
    }

    @Override
    public Object invoke(Object obj) {
        if ((Boolean) obj) {
            Purchase purchase = this.purchase;
            if (purchase != null) {
                if (Intrinsics.areEqual(this.isSubscription, Boolean.TRUE)) {
                    // A purchase without an acknowledged field counts as already acknowledged.
                    if (!purchase.isAcknowledged()) {
                        PaymentViewModel paymentViewModel = this.viewModel;
                        CatalogRepository catalogRepository = paymentViewModel.billingService;
                        Purchase purchase2 = this.purchase;
                        boolean z = this.skipConfirmation;
                        catalogRepository.acknowledgePurchase(purchase2, new MonthlyPurchaseHandler(paymentViewModel, z, purchase2));
                    } else {
                        Logger.log("Payment", "item already acknowledged: " + ((Object) this.viewModel.getIssuesResponse().getTitle()) + ' ' + this.viewModel.getIssuesResponse().getIssueDate() + ' ');
                        PaymentViewModel paymentViewModel2 = this.viewModel;
                        GetIssuesResponse getIssuesResponse = paymentViewModel2._getIssueResponse;
                        if (getIssuesResponse == null) {
                            Intrinsics.l("_getIssueResponse");
                            throw null;
                        }
                        // Marking the stored response purchased first makes navigateOnIssueLoaded
                        // post OpenIssue. This branch always passes true, whatever
                        // skipConfirmation holds.
                        getIssuesResponse.purchased = true;
                        PaymentViewModel.showPremiumFlow(paymentViewModel2, true);
                    }
                } else {
                    PaymentViewModel paymentViewModel3 = this.viewModel;
                    CatalogRepository catalogRepository2 = paymentViewModel3.billingService;
                    Purchase purchase3 = this.purchase;
                    boolean z2 = this.skipConfirmation;
                    catalogRepository2.consumePurchase(purchase3, new SinglePurchaseHandler(paymentViewModel3, z2, purchase3));
                }
            } else {
                Logger.log("Payment", "item purchased-3: " + ((Object) this.viewModel.getIssuesResponse().getTitle()) + ' ' + this.viewModel.getIssuesResponse().getIssueDate());
                // Without a purchase, skipConfirmation alone picks the path.
                PaymentViewModel.showPremiumFlow(this.viewModel, this.skipConfirmation);
            }
        }
        return Unit.INSTANCE;
    }
}
