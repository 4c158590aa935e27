package dialogs;

import android.content.DialogInterface;

import app.feed.viewholder.GiftViewHolder;

/**
 * Cancelling the gift card's progress dialog drops the request it waits for.
 */
public final class GiftCancelListener implements DialogInterface.OnCancelListener {

    public final GiftViewHolder holder;

    public GiftCancelListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.progressDialog = null;
        holder.disposables.clear();
    }
}
