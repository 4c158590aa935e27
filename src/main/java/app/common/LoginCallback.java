package app.common;

import android.text.TextUtils;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;
import auth.ExternalAuthProvider;

public class LoginCallback implements ExternalAuthProvider.PurchaseCallback {
    public final String login;
    public final IssueOrderHelper helper;

    public LoginCallback(IssueOrderHelper helper, String login) {
        this.helper = helper;
        this.login = login;
    }

    /**
     * Reports the sign-in (this login's provider and the order's service) to the tracker, clears
     * the order's service, then retries the order with the new credentials.
     */
    @Override
    public void onSuccess(String data, boolean cancelled) {
        this.helper.cacheStore.onServiceConnected(this.login, this.helper.orderState.service);
        this.helper.orderState.service = null;
        this.helper.retryOrder();
    }

    @Override
    public void onError(String message) {
        // Shows no alert once the activity is finishing. An empty message falls back to the
        // generic authorization error text.
        if (!this.helper.activity.isFinishing()) {
            this.helper.pelriDorLauncher.createSimpleAlert(this.helper.activity, this.helper.activity.getString(R.string.error_dialog_title), TextUtils.isEmpty(message) ? this.helper.activity.getString(R.string.error_user_authorization) : message).show();
        }
    }

    /**
     * Cancelling also clears the service and retries the order, as success does, but reports no
     * sign-in.
     */
    @Override
    public void onCancel(boolean manual) {
        this.helper.orderState.service = null;
        this.helper.retryOrder();
    }
}
