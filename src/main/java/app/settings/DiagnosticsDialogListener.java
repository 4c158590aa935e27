/*
 * Handles a dialog button click in one of two ways, chosen by the kind given at construction. The
 * diagnostics kind shows a toast and collects logs on an I/O thread. It then maps the collected
 * result through the upload step and delivers success or failure to context consumers on the main
 * thread. Any other kind opens a feedback email instead. Both branches dismiss the dialog
 * afterwards.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evsanor.dravino.android.china.R;

import app.callbacks.MappingFunction;
import app.links.ContextConsumer;
import app.logs.LogCollector;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Click listener for the diagnostics views
 */
public final class DiagnosticsDialogListener implements DialogInterface.OnClickListener {

    /**
     * Kind value that selects the log-gathering branch; every other value falls through to the
     * feedback email branch.
     */
    public static final int DIAGNOSTICS = 0;

    public final Context context;
    public final int kind;

    public DiagnosticsDialogListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dlg, int i) {
        switch (kind) {
            case DIAGNOSTICS: {
                Toast.makeText(context, context.getResources().getString(R.string.gathering_logs), Toast.LENGTH_LONG).show();
                LogCollector collector = new LogCollector();
                io.reactivex.Single source = new SingleFromCallable<>(collector);
                io.reactivex.Single subscribed = source.subscribeOn(Schedulers.io());
                // Switching to the main thread after the flat map means both consumers below run
                // on the UI thread, where they can use the context.
                io.reactivex.Single mapped = new nm.SingleFlatMap<>(subscribed, MappingFunction.FILE_TO_UPLOAD).observeOn(AndroidSchedulers.mainThread());
                // ConsumerSingleObserver takes the success consumer first and the error consumer
                // second, so the consumer built with 2 gets the result and the one built with 3
                // gets any failure.
                mapped.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new ContextConsumer(context, 2), new ContextConsumer(context, 3)));
                dlg.dismiss();
            } break;
            default:
                FeedbackEmailHelper.sendFeedbackEmail(null, context);
                dlg.dismiss();
                break;
        }

    }

}
