/*
 * On cancel, calls cancelRequest and onCancelled on the shared DeviceAuthorization, clears its
 * loading flag, then notifies the dismiss listener when one is set.
 */
package app.devices;

import android.content.DialogInterface;

import app.auth.DeviceAuthorization;
import app.common.DialogController;

/**
 * Cancelling the device-limit dialog ends the sign-in as its cancel button does.
 */
public final class DeviceLimitCancelListener implements DialogInterface.OnCancelListener {
    public final DeviceAuthorization auth;

    public DeviceLimitCancelListener(DeviceAuthorization auth) {
        this.auth = auth;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        auth.cancelRequest();
        auth.onCancelled();
        auth.loading = false;
        // Read once into a local so the null check and the call use the same listener.
        DialogController.DismissListener dismissListener = auth.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
