/*
 * Handles clicks on a gift row, with the action code choosing the behaviour. Action 0 does one of
 * three things: it starts allocation of an unclaimed gift, runs the back action for a device
 * account, or opens the newspaper of a gift already claimed. Every other action asks the holder
 * for a direct link.
 */
package app.feed.viewholder;

import android.view.View;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import common.GiftAllocatedHandler;
import model.Gift;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.publication.tasks.GiftApi;

public final class NewspaperActionClickListener implements View.OnClickListener {
    public final int action;
    public final GiftViewHolder holder;

    public NewspaperActionClickListener(GiftViewHolder giftViewHolder, int i) {
        this.action = i;
        this.holder = giftViewHolder;
    }

    @Override
    public final void onClick(View view) {
        NewspaperInfo newspaperInfo;
        switch (this.action) {
            case 0:
                GiftViewHolder giftViewHolder = this.holder;
                // Any progress indicator is cleared before the branch is chosen; only the
                // allocation path shows it again.
                giftViewHolder.dismissProgress();
                if (!giftViewHolder.gift.claimed) {
                    if (!giftViewHolder.service.isDeviceAccount()) {
                        giftViewHolder.showProgress();
                        io.reactivex.disposables.CompositeDisposable disposables = giftViewHolder.disposables;
                        Gift giftInfo = giftViewHolder.gift;
                        // The subscription is added to the holder's disposables, so it can be
                        // disposed along with the holder's other subscriptions. Results arrive on
                        // the main thread and go to GiftAllocatedHandler on success or to
                        // GiftResultCallback on error.
                        disposables.add(GiftApi.allocateGift(giftInfo.id, giftInfo.newspaper.title).observeOn(AndroidSchedulers.mainThread()).subscribe(new GiftAllocatedHandler(giftViewHolder), new GiftResultCallback(giftViewHolder, 0)));
                        return;
                    }
                    giftViewHolder.pubInfo.onBackClick();
                    return;
                } else if (giftViewHolder.pubInfo != null && (newspaperInfo = giftViewHolder.gift.newspaper) != null) {
                    giftViewHolder.pubInfo.onNewspaperClicked(newspaperInfo, true);
                    return;
                } else {
                    return;
                }
            case 1:
                this.holder.requestDirectLink();
                return;
            default:
                this.holder.requestDirectLink();
                return;
        }
    }
}
