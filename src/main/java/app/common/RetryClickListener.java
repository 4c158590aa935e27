package app.common;

import android.content.DialogInterface;

import app.catalog.CatalogLoadTask;
import app.catalog.DetailsPresenter;

public class RetryClickListener implements DialogInterface.OnClickListener {
    public final IssueOrderHelper helper;
    /** Set instead of helper when the failed load was the details screen's issue list. */
    public final DetailsPresenter presenter;
    public final MutableValue restore;

    public RetryClickListener(IssueOrderHelper helper, MutableValue restore) {
        this.helper = helper;
        this.presenter = null;
        this.restore = restore;
    }

    public RetryClickListener(DetailsPresenter presenter, MutableValue restore) {
        this.helper = null;
        this.presenter = presenter;
        this.restore = restore;
    }

    /**
     * Uses the same one-shot guard as the confirm listener. Only the first click dismisses the
     * dialog and retries the order, or for the details screen loads its issues again.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!((Boolean) this.restore.value).booleanValue()) {
            this.restore.value = Boolean.valueOf(true);
            dialog.dismiss();
            if (this.helper != null) {
                this.helper.retryOrder();
            } else {
                try {
                    // Any task id other than 0 and 1 observes the issues and loads their first page.
                    new CatalogLoadTask(this.presenter, 2).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
