package app.common;

import android.content.DialogInterface;

import cm.b_2;

import java.util.Objects;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final IssueOrderHelper owner;
    public final b_2 subscription;
    public final Runnable callback;

    public DialogCancelHandler(IssueOrderHelper owner, b_2 subscription, Runnable callback) {
        this.owner = owner;
        this.subscription = subscription;
        this.callback = callback;
    }

    /**
     * Errors from dispose are swallowed, so requesting is always reset and the callback always
     * runs. A null owner throws before anything is disposed.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        IssueOrderHelper issueOrderHelper = this.owner;
        b_2 disposable = this.subscription;
        Runnable runnable = this.callback;
        Objects.requireNonNull(issueOrderHelper);
        try {
            disposable.dispose();
        } catch (Throwable unused) {
        }
        issueOrderHelper.requesting = false;
        runnable.run();
    }
}
