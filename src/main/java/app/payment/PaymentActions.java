package app.payment;

import android.app.Activity;
import android.os.Bundle;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.dravino.android.core.purchase.BundleProduct;
import com.evsanor.dravino.android.registration.BillingInfoUiData;
import com.evsanor.dravino.android.registration.Subscription;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * What the payment screens are asked to do next: PaymentViewModel posts these on its navigation
 * and order-status streams, and the screen observing them navigates, shows a dialog or opens the
 * issue.
 */
public abstract class PaymentActions {

    public enum PaymentEventType {
        RegisterAccount,
        AuthorizeAccount,
        Confirmation
    }

    /** Finish the screen with this result code. */
    public static class SetResult extends PaymentActions {
        public final int resultCode;

        public SetResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    public static final class Result extends SetResult {
        public Result(int resultCode) {
            super(resultCode);
        }
    }

    /**
     * Open the checkout: for a bundle product, a subscription (purchaseItem), a catalog bundle or
     * a newspaper bundle, or with none of them for the issue's own offer.
     */
    public static class Purchase extends PaymentActions {
        public final BundleProduct bundleProduct;
        public final Subscription purchaseItem;
        public final com.evsanor.dravino.android.core.catalog.bundles.Bundle catalogBundle;
        public final NewspaperBundleInfo newspaperBundleInfo;
        public final Service service;
        public final boolean paymentOption;
        public final int requestCode;
        public final GetIssuesResponse issuesResponse;
        public final BillingInfoUiData billingInfo;

        public Purchase(BundleProduct bundleProduct, Subscription purchaseItem,
                        com.evsanor.dravino.android.core.catalog.bundles.Bundle catalogBundle,
                        NewspaperBundleInfo newspaperBundleInfo, Service service, boolean paymentOption,
                        int requestCode, GetIssuesResponse issuesResponse, BillingInfoUiData billingInfo) {
            this.bundleProduct = bundleProduct;
            this.purchaseItem = purchaseItem;
            this.catalogBundle = catalogBundle;
            this.newspaperBundleInfo = newspaperBundleInfo;
            this.service = service;
            this.paymentOption = paymentOption;
            this.requestCode = requestCode;
            this.issuesResponse = issuesResponse;
            this.billingInfo = billingInfo;
        }
    }

    public static final class Checkout extends Purchase {
        public Checkout(BundleProduct bundleProduct, Subscription purchaseItem,
                        com.evsanor.dravino.android.core.catalog.bundles.Bundle catalogBundle,
                        NewspaperBundleInfo newspaperBundleInfo, Service service, boolean paymentOption,
                        int requestCode, GetIssuesResponse issuesResponse, BillingInfoUiData billingInfo) {
            super(bundleProduct, purchaseItem, catalogBundle, newspaperBundleInfo, service, paymentOption,
                    requestCode, issuesResponse, billingInfo);
        }
    }

    public static final class ShowPremium extends Purchase {
        public ShowPremium(BundleProduct bundleProduct, Subscription purchaseItem,
                           com.evsanor.dravino.android.core.catalog.bundles.Bundle catalogBundle,
                           NewspaperBundleInfo newspaperBundleInfo, Service service, boolean paymentOption,
                           int requestCode, GetIssuesResponse issuesResponse, BillingInfoUiData billingInfo) {
            super(bundleProduct, purchaseItem, catalogBundle, newspaperBundleInfo, service, paymentOption,
                    requestCode, issuesResponse, billingInfo);
        }
    }

    /** Open the sign-up, sign-in or premium confirmation screen with these arguments. */
    public static final class PaymentEvent extends PaymentActions {
        public final PaymentEventType type;
        public final Bundle bundle;
        public final int requestCode;

        public PaymentEvent(PaymentEventType type, Bundle bundle, int requestCode) {
            this.type = type;
            this.bundle = bundle;
            this.requestCode = requestCode;
        }
    }

    /** Check the trial offer before the purchase completes. */
    public static final class TrialEligibility extends PaymentActions {
    }

    /** Open the newspaper's issues, on the latest issue. */
    public static class OpenIssues extends PaymentActions {
        public final GetIssuesResponse newspaper;

        public OpenIssues(GetIssuesResponse newspaper) {
            this.newspaper = newspaper;
        }
    }

    /** Open the newspaper's issues without moving to the latest one. */
    public static final class OpenIssuesNoReset extends OpenIssues {
        public OpenIssuesNoReset(GetIssuesResponse newspaper) {
            super(newspaper);
        }
    }

    /** Work whose end is reported to callback (true when it succeeded). */
    public static class Request extends PaymentActions {
        public final Function1<? super Boolean, Unit> callback;

        public Request(Function1<? super Boolean, Unit> callback) {
            this.callback = callback;
        }
    }

    public static class ProcessingRequest extends Request {
        public ProcessingRequest(Function1<? super Boolean, Unit> callback) {
            super(callback);
        }
    }

    /** Open the ordered issue. */
    public static class OpenIssue extends ProcessingRequest {
        public final GetIssuesResponse issuesResponse;
        public String origin;

        public OpenIssue(GetIssuesResponse issuesResponse) {
            this(issuesResponse, null);
        }

        public OpenIssue(GetIssuesResponse issuesResponse, Function1<? super Boolean, Unit> callback) {
            super(callback);
            this.issuesResponse = issuesResponse;
        }
    }

    public static final class OpenIssueState extends OpenIssue {
        public OpenIssueState(GetIssuesResponse issuesResponse, Function1<? super Boolean, Unit> callback) {
            super(issuesResponse, callback);
        }
    }

    /** Redeem a store purchase for the issue; callback hears whether it went through. */
    public static final class PurchaseCheck extends OpenIssue {
        public final com.android.billingclient.api.Purchase purchase;

        public PurchaseCheck(GetIssuesResponse issuesResponse, com.android.billingclient.api.Purchase purchase,
                             Function1<? super Boolean, Unit> callback) {
            super(issuesResponse, callback);
            this.purchase = purchase;
        }
    }

    /** A step this build cannot take. */
    public static final class Unsupported extends PaymentActions {
    }

    /** Let the user pick one of these services; callback gets the choice. */
    public static final class ServiceAction extends PaymentActions {
        public final List<Service> services;
        public final Function1<? super Service, Unit> callback;

        @SuppressWarnings("unchecked")
        public ServiceAction(List services, Function1 callback) {
            this.services = (List<Service>) services;
            this.callback = (Function1<? super Service, Unit>) callback;
        }
    }

    /** Work that needs the activity; callback gets it and a size in pixels. */
    public static class ActivityAction extends PaymentActions {
        public final Function2<? super Activity, ? super Integer, Unit> callback;

        public ActivityAction(Function2<? super Activity, ? super Integer, Unit> callback) {
            this.callback = callback;
        }
    }

    /** Load the publication logo. */
    public static final class LoadLogo extends ActivityAction {
        public LoadLogo(Function2<? super Activity, ? super Integer, Unit> callback) {
            super(callback);
        }
    }

    /** Offer a retry of the failed step; callback runs it again. */
    public static final class NoArgAction extends PaymentActions {
        public final Function0<Unit> callback;

        public NoArgAction(Function0<Unit> callback) {
            this.callback = callback;
        }
    }

    public static final class ShowError extends PaymentActions {
        public final int code;

        public ShowError(int code) {
            this.code = code;
        }
    }

    /** The issue is not bought: show what it costs. */
    public static final class ShowPaywall extends PaymentActions {
        public final GetIssuesResponse issuesResponse;

        public ShowPaywall(GetIssuesResponse issuesResponse) {
            this.issuesResponse = issuesResponse;
        }
    }

    public static final class IssueSelected extends PaymentActions {
        public final int index;

        public IssueSelected(int index) {
            this.index = index;
        }
    }

    /** The order went through and made a new order. */
    public static final class NewOrder extends PaymentActions {
        public final GetIssuesResponse issuesResponse;

        public NewOrder(GetIssuesResponse issuesResponse) {
            this.issuesResponse = issuesResponse;
        }
    }

    /** The order went through on an order that already existed. */
    public static final class FilterActionListener extends PaymentActions {
        public final GetIssuesResponse issuesResponse;

        public FilterActionListener(GetIssuesResponse issuesResponse) {
            this.issuesResponse = issuesResponse;
        }
    }

    /** The order brought no receipt. */
    public static final class NoOrder extends PaymentActions {
        public static final NoOrder INSTANCE = new NoOrder();

        private NoOrder() {
        }
    }

    public static final class PremiumReady extends PaymentActions {
        public static final PremiumReady INSTANCE = new PremiumReady();

        private PremiumReady() {
        }
    }

    public static final class PremiumConfirmed extends PaymentActions {
        public static final PremiumConfirmed INSTANCE = new PremiumConfirmed();

        private PremiumConfirmed() {
        }
    }

    public static final class Idle extends PaymentActions {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }
}
