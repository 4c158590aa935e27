package dialogs;

import android.content.DialogInterface;

import bookmarks.EditBookmarkDialog;

/**
 * Cancelling the bookmark editor's progress (back or a touch outside) gives up the work in
 * flight: the editor closes, and closing it disposes of that work.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final EditBookmarkDialog dialog;

    public ProgressCancelListener(EditBookmarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface progress) {
        dialog.dismissProgress();
        dialog.close();
    }
}
