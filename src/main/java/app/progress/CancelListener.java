package app.progress;

import android.content.DialogInterface;

import app.catalog.DetailsPresenter;
import app.catalog.OrderView;

/**
 * The order screen's processing dialog was cancelled: the request goes on in the background, and
 * the buttons show the state as it stands until its answer arrives.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final OrderView view;

    public CancelListener(OrderView view) {
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (view.presenter instanceof DetailsPresenter) {
            ((DetailsPresenter) view.presenter).updateButtons();
        }
    }
}
