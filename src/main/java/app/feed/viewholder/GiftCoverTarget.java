/*
 * Requests a newspaper cover image for a gift card; loadInto ignores the view it is given and
 * calls loadScaled on the holder's item view with 80.
 */
package app.feed.viewholder;

import android.view.View;

import app.image.IssueImageRequest;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

public class GiftCoverTarget extends IssueImageRequest {
    public final GiftViewHolder holder;

    public GiftCoverTarget(GiftViewHolder viewHolder, NewspaperInfo newspaperInfo) {
        super(newspaperInfo);
        this.holder = viewHolder;
    }

    @Override
    public com.bumptech.glide.RequestBuilder loadInto(View view) {
        return this.loadScaled(this.holder.itemView, 80);
    }
}
