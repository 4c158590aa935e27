package app.common.dialog;

import android.content.DialogInterface;

import app.callbacks.IssueOpener;

/**
 * Cancelling the progress shown while an issue's content loads stops the opener: the load and any
 * order it started end, and nothing opens.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final IssueOpener opener;

    public CancelListener(IssueOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        opener.dispose();
    }
}
