/*
 * Glide target that puts a loaded drawable into a NewspaperViewHolder's background switcher. If
 * the holder's cover bounds are still empty, it first sizes them from the drawable.
 */
package app.feed.viewholder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.dravino.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;

/**
 * Fills a NewspaperViewHolder's background from a loaded drawable, either animated or set directly.
 */
public class DrawableLoadCallback extends SimpleTarget<Drawable> {
    public final NewspaperViewHolder target;
    /**
     * True sets the drawable through setDrawableAnimated. False sets it at once and then posts a
     * refresh of the switcher.
     */
    public final boolean animated;

    public DrawableLoadCallback(NewspaperViewHolder holder, boolean z) {
        this.target = holder;
        this.animated = z;
    }

    @Override
    public void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) obj;
        // A null resource is ignored and the background stays as it was.
        if (drawable != null) {
            // Only a zero width or height triggers sizing, so bounds set earlier are kept. For
            // example, a 600x800 drawable sets right to 600 and bottom to 800 before updateLayout
            // runs.
            if (this.target.coverBounds.width() == 0 || this.target.coverBounds.height() == 0) {
                NewspaperViewHolder holder = this.target;
                Rect rect = holder.coverBounds;
                rect.right = drawable.getIntrinsicWidth();
                holder.coverBounds.bottom = drawable.getIntrinsicHeight();
                holder.updateLayout();
            }
            if (this.animated) {
                this.target.backgroundSwitcher.setDrawableAnimated(drawable);
                return;
            }
            this.target.backgroundSwitcher.setDrawable(drawable);
            AnimatedImageSwitcher animatedImageSwitcher = this.target.backgroundSwitcher;
            // The refresh is posted to the switcher's queue, so it runs after the direct set.
            animatedImageSwitcher.post(new app.tasks2.SwitcherRefresh(animatedImageSwitcher));
        }
    }
}
