/*
 * Routes clicks on the order screen to the presenter, with the kind number chosen at construction
 * naming the action: ordering, a paywall check on return, toggling the favourite, opening the
 * issue, or a download action with click tracking. Kinds 1 and 2 behave the same, as do kinds 3
 * and 4.
 */
package app.catalog;

import android.view.View;

import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;

import app.di3.AppComponent2;

public final class DetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final OrderView holder;

    public DetailsClickListener(OrderView holder, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.holder = holder;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((DetailsPresenter) holder.presenter).onOrderClicked();
                return;
            case 1:
                ((DetailsPresenter) holder.presenter).checkPaywallOnReturn();
                return;
            case 2:
                ((DetailsPresenter) holder.presenter).checkPaywallOnReturn();
                return;
            case 3:
                ((DetailsPresenter) holder.presenter).toggleFavorite();
                return;
            case 4:
                ((DetailsPresenter) holder.presenter).toggleFavorite();
                return;
            case 5:
                {
                    OrderView holder = this.holder;
                    // The issue is opened only when the download progress is not in its Disabled
                    // state; otherwise the click does nothing.
                    if (holder.downloadProgress.getState() != NewspaperDownloadProgress.DownloadState.Disabled) {
                        holder.openIssue(2);
                    }
                    return;
                }
            case 6:
                {
                    OrderView holder = this.holder;
                    ((DetailsPresenter) holder.presenter).handleDownloadAction(0, true, false);
                    Object tag = holder.okButton.getTag();
                    // The button's tag names the click source for tracking; any non-String tag,
                    // including null, is reported as an empty string.
                    String source = tag instanceof String ? (String) tag : "";
                    AppComponent2.current().analyticsTracker.trackOrderClick(source);
                    return;
                }
            default:
                {
                    // Any other kind tracks the alternate click first and then runs the download
                    // action with first argument 2.
                    OrderView holder = this.holder;
                    AppComponent2.current().analyticsTracker.trackAlternateOrderClick();
                    ((DetailsPresenter) holder.presenter).handleDownloadAction(2, true, false);
                    return;
                }
        }
    }
}
