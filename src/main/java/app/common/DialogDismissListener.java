/*
 * Handles a dialog button click by closing the dialog. Seven shared instances cover modes 0 to 6.
 * Mode 3 cancels and so fires the dialog's cancel listener, while every other mode only dismisses.
 */
package app.common;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener DISMISS_PRIMARY = new DialogDismissListener(0);
    public static final DialogDismissListener DISMISS_SECONDARY = new DialogDismissListener(1);
    public static final DialogDismissListener DISMISS_TERTIARY = new DialogDismissListener(2);
    public static final DialogDismissListener CANCEL_READER = new DialogDismissListener(3);
    public static final DialogDismissListener DISMISS_QUATERNARY = new DialogDismissListener(4);
    public static final DialogDismissListener DISMISS_SPECIAL = new DialogDismissListener(5);
    public static final DialogDismissListener DISMISS_DEFAULT = new DialogDismissListener(6);

    /**
     * Selects the action. Any value other than 3, including values above 6, dismisses.
     */
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                // cancel() also runs the dialog's OnCancelListener, which dismiss() does not.
                dialog.cancel();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
