/*
 * Wraps a Single, Observable or Completable so that a non-cancelable progress dialog shows while
 * it runs. Each apply defers its work, so each subscription opens its own dialog on the
 * subscribing thread. doFinally closes the dialog when the stream succeeds, fails or is disposed.
 * The closing is posted to the main thread, since doFinally runs on whichever thread ends the
 * stream.
 */
package progress;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows a progress dialog from subscription until the stream ends or is disposed. The dialog is
 * shown on the subscribing (main) thread and dismissed on the main thread. A message resource of 0
 * shows the dialog without a message.
 */
public final class ProgressTransformer<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T>, CompletableTransformer {
    public final Context context;
    public final int messageRes;

    public ProgressTransformer(Context context) {
        this(context, 0);
    }

    public ProgressTransformer(Context context, int messageRes) {
        this.context = context;
        this.messageRes = messageRes;
    }

    public ProgressDialog show() {
        ProgressDialog dialog = new ProgressDialog(context);
        // Zero is taken as no message resource, so the dialog shows without text.
        if (messageRes != 0) {
            dialog.setMessage(context.getString(messageRes));
        }
        // Back cannot close the dialog while the stream still runs; only dismiss does.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismiss(final ProgressDialog dialog) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            // The check skips a dialog that is already gone, for example one dismissed elsewhere
            // before the posted task ran.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public SingleSource<T> apply(final Single<T> upstream) {
        return Single.defer(() -> {
            final ProgressDialog dialog = show();
            return upstream.doFinally(() -> dismiss(dialog));
        });
    }

    @Override
    public ObservableSource<T> apply(final Observable<T> upstream) {
        return Observable.defer(() -> {
            final ProgressDialog dialog = show();
            return upstream.doFinally(() -> dismiss(dialog));
        });
    }

    @Override
    public CompletableSource apply(final Completable upstream) {
        return Completable.defer(() -> {
            final ProgressDialog dialog = show();
            return upstream.doFinally(() -> dismiss(dialog));
        });
    }
}
