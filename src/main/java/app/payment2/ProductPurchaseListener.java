/*
 * Click listener that starts an in-app purchase of one IapProduct by calling purchaseIap on the
 * owning PremiumLandingController's view model with its current activity and false.
 */
package app.payment2;

import android.app.Activity;
import android.view.View;

import app.payment.PaymentViewModel;

import com.evsanor.dravino.android.iap.IapProduct;

import nn.Intrinsics;

public final class ProductPurchaseListener implements View.OnClickListener {
    /**
     * Only selects a branch in onClick, and both branches make the identical purchaseIap call.
     */
    public final int type;
    public final PremiumLandingController owner;
    public final IapProduct product;

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                PremiumLandingController controller = owner;
                IapProduct product = this.product;
                Intrinsics.e(controller, "this$0");
                Intrinsics.e(product, "$product");

                // The controller's activity is looked up on each click rather than held, so the
                // listener keeps no activity reference of its own.
                PaymentViewModel pvm = controller.requireViewModel();
                Activity activity = controller.getActivity();
                Intrinsics.c(activity);
                pvm.purchaseIap(activity, product, false);
                break;
            }
            default: {
                PremiumLandingController controller = owner;
                IapProduct product = this.product;
                Intrinsics.e(controller, "this$0");
                Intrinsics.e(product, "$product");

                PaymentViewModel pvm = controller.requireViewModel();
                Activity activity = controller.getActivity();
                Intrinsics.c(activity);
                pvm.purchaseIap(activity, product, false);
                break;
            }
        }
    }

    /**
     * Stores the owner, product and type as given.
     */
    public ProductPurchaseListener(PremiumLandingController owner, IapProduct product, int type) {
        this.type = type;
        this.owner = owner;
        this.product = product;
    }
}
