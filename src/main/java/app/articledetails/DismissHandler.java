/*
 * Routes a PopupWindow dismissal to one of two owners, picked by the constructor used: kind 0
 * holds an ArticleDetailsDialog, and kind 1 holds a PopupController. For the dialog, it tells the
 * reading listener (if one is set) and then clears the dialog's subscriptions. For the controller,
 * it calls finish().
 */
package app.articledetails;

import android.widget.PopupWindow;

import app.articles.BaseController;
import app.articles.PopupController;
import io.reactivex.disposables.CompositeDisposable;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import nn.h_2;

public final class DismissHandler
    implements PopupWindow.OnDismissListener {

    public final int kind;
    public final Object target;

    public DismissHandler(ArticleDetailsDialog dialog) {
        this.kind = 0;
        this.target = dialog;
    }

    public DismissHandler(PopupController popupController) {
        this.kind = 1;
        this.target = popupController;
    }

    @Override
    public final void onDismiss() {
        switch (this.kind) {
            case 0: {
                ArticleDetailsDialog arcticleDetails = (ArticleDetailsDialog)this.target;
                if (((byte)(arcticleDetails.readingListener == null ? 0 : 1) & 1) != 0) {
                    arcticleDetails.readingListener.onDismiss();
                }
                CompositeDisposable subscriptions = arcticleDetails.subscriptions;
                if (subscriptions != null) {
                    // clear() disposes every held subscription but keeps the container open, so
                    // later additions to the same container still work.
                    subscriptions.clear();
                }
                return;
            }
            default: {
                BaseController articleDetails = (PopupController)this.target;
                h_2.e((Object)articleDetails, "this$0");
                articleDetails.finish();
                return;
            }
        }
    }
}
