package app.accounts;

import android.content.DialogInterface;

import app.auth.DeviceAuthorization;
import app.common.MutableValue;
import app.di3.AppComponent2;
import app.navigation.Navigator2;

/**
 * Sign-in button of the device-authorization error dialog: the pending request is dropped and
 * the sign-in screen opens. The flag is shared with the dialog's other buttons, so only the first
 * one pressed acts.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final DeviceAuthorization auth;
    public final MutableValue handled;

    public DialogClickListener(DeviceAuthorization auth, MutableValue handled) {
        this.auth = auth;
        this.handled = handled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ((Boolean) handled.value) {
            return;
        }
        handled.value = Boolean.TRUE;
        dialog.dismiss();
        auth.cancelRequest();
        auth.loading = false;
        AppComponent2.current().getUserSettings().pushController(Navigator2.getRouter(auth.context), null, -1);
    }
}
