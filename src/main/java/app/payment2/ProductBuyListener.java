/*
 * Click listener that buys one IapProduct through the owner PremiumLandingController's view model,
 * passing the controller's current activity and false to purchaseIap.
 */
package app.payment2;

import android.app.Activity;
import android.view.View;

import app.payment.PaymentViewModel;

import com.evsanor.dravino.android.iap.IapProduct;

import nn.Intrinsics;

public final class ProductBuyListener implements View.OnClickListener {
    /**
     * It is switched on in onClick, but case 0 and the default branch run the same purchase, so no
     * value changes the behavior.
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

                // The view model, activity and product are all read at click time, so the purchase
                // uses whatever activity the controller has at that moment.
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
     * All three arguments are stored as given.
     */
    public ProductBuyListener(PremiumLandingController owner, IapProduct product, int type) {
        this.type = type;
        this.owner = owner;
        this.product = product;
    }
}
