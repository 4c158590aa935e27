package common;

import io.reactivex.functions.Action;

import app.feed.viewholder.GiftViewHolder;
import model.Gift;

/**
 * The gift was allocated to the user: it now counts as claimed and its issue opens, as a tap on
 * an already claimed gift does.
 */
public final class GiftAllocatedHandler implements Action {

    public final GiftViewHolder holder;

    public GiftAllocatedHandler(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.dismissProgress();
        Gift gift = holder.gift;
        if (gift == null) {
            return;
        }
        gift.claimed = true;
        if (holder.pubInfo != null && gift.newspaper != null) {
            holder.pubInfo.onNewspaperClicked(gift.newspaper, true);
        }
    }
}
