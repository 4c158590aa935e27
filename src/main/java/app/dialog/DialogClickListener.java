/*
 * Wraps a Kotlin no-argument callback as a dialog button listener, where the integer kind decides
 * whether the dialog is dismissed and whether that happens before or after the callback runs.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    @NonNull
    public final Function0<Unit> callback;

    public DialogClickListener(@NonNull Function0<Unit> callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(@NonNull DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 1:
                // Positive and negative callbacks leave the dialog as it is
                callback.invoke();
                return;
            // Kinds 2 to 4 run the callback while the dialog is still showing, and dismiss it
            // afterwards.
            case 2:
            case 3:
            case 4:
                callback.invoke();
                dialog.dismiss();
                return;
            // Every other kind dismisses the dialog first and then runs the callback.
            default:
                dialog.dismiss();
                callback.invoke();
                return;
        }
    }
}
