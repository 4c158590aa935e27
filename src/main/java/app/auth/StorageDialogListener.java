package app.auth;

import android.content.DialogInterface;

import app.common.MutableValue;

/**
 * Yes (kind 0) and no (kind 1) of the internal-memory question. Yes stores the choice; either
 * answer then finishes the authorization with the flag it was given. Only the first answer counts.
 */
public final class StorageDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DeviceAuthorization auth;
    public final MutableValue handled;
    public final boolean authorized;

    public StorageDialogListener(DeviceAuthorization auth, MutableValue handled, boolean authorized, int kind) {
        this.kind = kind;
        this.auth = auth;
        this.handled = handled;
        this.authorized = authorized;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if ((Boolean) handled.value) {
            return;
        }
        handled.value = Boolean.TRUE;
        dialog.dismiss();
        if (kind == 0) {
            auth.session.setUseInternalMemory(true);
        }
        auth.loading = false;
        DeviceAuthorization.AuthCompletionListener listener = auth.listener;
        if (listener != null) {
            listener.onAuthFinished(authorized, auth.service);
        }
    }
}
