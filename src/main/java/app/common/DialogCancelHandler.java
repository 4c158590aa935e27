/*
 * Handles a dialog cancel for an IssueOrderHelper request by disposing the Rx subscription,
 * clearing the owner's requesting flag and then running the given callback, in that order.
 */
package app.common;

import android.content.DialogInterface;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final IssueOrderHelper owner;
    public final Disposable subscription;
    public final Runnable callback;

    public DialogCancelHandler(IssueOrderHelper owner, Disposable subscription, Runnable callback) {
        this.owner = owner;
        this.subscription = subscription;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        IssueOrderHelper issueOrderHelper = this.owner;
        Disposable disposable = this.subscription;
        Runnable runnable = this.callback;
        Objects.requireNonNull(issueOrderHelper);
        // Anything thrown by dispose is swallowed so that the flag reset and the callback below
        // still run.
        try {
            disposable.dispose();
        } catch (Throwable unused) {
        }
        issueOrderHelper.requesting = false;
        runnable.run();
    }
}
