/*
 * Glide target that records a loaded cover's intrinsic size in the newspaper holder's coverBounds
 * and re-runs its layout.
 */
package app.feed.viewholder;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.target.SimpleTarget;

public class CoverImageTarget extends SimpleTarget {

    public final NewspaperViewHolder holder;

    public CoverImageTarget(NewspaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        Drawable imageDrawable = (Drawable) resource;
        // Only the first known size counts: once both dimensions are nonzero, later images are
        // ignored until bind zeroes them.
        if (imageDrawable != null && (holder.coverBounds.width() == 0 || holder.coverBounds.height() == 0)) {
            holder.coverBounds.right = imageDrawable.getIntrinsicWidth();
            holder.coverBounds.bottom = imageDrawable.getIntrinsicHeight();
            holder.updateLayout();
        }
    }
}
