/*
 * A single shared cancel listener that dismisses whichever dialog was cancelled. The fragment's
 * deauthorize dialog uses it.
 */
package app.subscription2;

import android.content.DialogInterface;

import nn.h_2;

public final class DismissOnCancelListener implements DialogInterface.OnCancelListener
{
    public static final DismissOnCancelListener INSTANCE;

    static {
        INSTANCE = new DismissOnCancelListener();
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        h_2.e(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }
}
