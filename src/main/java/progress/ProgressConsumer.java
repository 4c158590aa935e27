package progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evsanor.dravino.android.china.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Handed to doOnSubscribe: shows a progress dialog in the host while the request runs. Backing out
 * of the dialog disposes the request. The answer's own dialog (success or error) takes the focus
 * from it, and it goes away then.
 */
public final class ProgressConsumer<T> implements Consumer<T> {
    public final Context host;

    public ProgressConsumer(Context host) {
        this.host = host;
    }

    @Override
    public void accept(T value) {
        final Disposable subscription = value instanceof Disposable ? (Disposable) value : null;
        final ProgressDialog dialog = new ProgressDialog(host);
        dialog.setMessage(host.getString(R.string.dlg_processing));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> {
            if (subscription != null) {
                subscription.dispose();
            }
        });
        dialog.show();
        if (dialog.getWindow() == null) {
            return;
        }
        final View decor = dialog.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (!hasFocus && dialog.isShowing()) {
                    decor.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    dialog.dismiss();
                }
            }
        });
    }
}
