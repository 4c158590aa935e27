/*
 * Click listener for the payment confirmation screen that runs one action on a
 * PaymentConfirmationFragment, chosen by the integer fixed at construction. Action 0 opens billing
 * with the controller's router, billing info and service, and 1 and 2 both submit the purchase.
 * Action 3 finishes the screen, and 4 finishes it with RESULT_OK and no data.
 */
package app.articles;

import android.app.Activity;
import android.view.View;

import app.di3.AppComponent2;

public final class ActionClickHandler implements View.OnClickListener {
    public final int action;
    public final PaymentConfirmationFragment controller;

    public ActionClickHandler(PaymentConfirmationFragment controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                AppComponent2.current().getUserSettings().openBilling(controller.getRouter(), controller.billingInfo, controller.service, 1000);
                break;
            case 1:
                controller.submitPurchase();
                break;
            case 2:
                controller.submitPurchase();
                break;
            case 3:
                controller.finish();
                break;
            case 4:
                controller.setResultAndFinish(Activity.RESULT_OK, null);
                break;
            // Any value outside 0 to 4 lands here and behaves exactly like action 4.
            default:
                controller.setResultAndFinish(Activity.RESULT_OK, null);
                break;
        }
    }
}
