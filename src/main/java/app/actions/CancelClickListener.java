package app.actions;

import android.content.DialogInterface;

import app.catalog.DetailsPresenter;
import app.common.MutableValue;

/**
 * The cancel button of the details screen's load error dialog. It shares its one-shot flag with
 * the retry button, so only the first of the two clicks acts: the dialog closes and nothing is
 * loaded again; the screen keeps what it shows.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final DetailsPresenter presenter;
    public final MutableValue handled;

    public CancelClickListener(DetailsPresenter presenter, MutableValue handled) {
        this.presenter = presenter;
        this.handled = handled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!((Boolean) this.handled.value).booleanValue()) {
            this.handled.value = Boolean.TRUE;
            dialog.dismiss();
        }
    }
}
