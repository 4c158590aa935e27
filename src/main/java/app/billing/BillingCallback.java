/*
 * Turns live-data updates from the account view model into actions on the billing fragment. The
 * type number given at construction picks the case, and onChanged casts the incoming value to
 * match it. Each instance must therefore observe a stream of the matching value type.
 */
package app.billing;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.evsanor.dravino.android.registration.BillingInfoUiData;

import app.articles.BaseController;

public final class BillingCallback implements Observer {
    public final int type;
    public final BillingInfoFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0: {
                BaseController controller = this.fragment;
                Boolean loading = (Boolean) obj;
                if (loading) {
                    controller.showProgressDialog(null, true);
                } else {
                    controller.dismissProgressDialog();
                }
                return;
            }
            case 1:
                this.fragment.showMessage((String) obj);
                return;
            // Any type other than 0 or 1 treats the value as saved billing data. It goes back to
            // the caller under billing_info with result -1 (RESULT_OK), and the screen finishes.
            default: {
                BaseController controller = this.fragment;
                BillingInfoUiData data = (BillingInfoUiData) obj;
                Intent intent = new Intent();
                intent.putExtra("billing_info", data);
                controller.setResultAndFinish(-1, intent);
                return;
            }
        }
    }

    public BillingCallback(BillingInfoFragment billingInfoFragment, int i) {
        this.type = i;
        this.fragment = billingInfoFragment;
    }
}
