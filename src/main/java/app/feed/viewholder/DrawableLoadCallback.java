package app.feed.viewholder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.dravino.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;

/**
 * Fills an AnimatedImageHolder from a loaded drawable, either animated or set directly.
 */
public class DrawableLoadCallback extends SimpleTarget<Drawable> {
    public final AnimatedImageHolder target;
    public final boolean animated;

    public DrawableLoadCallback(AnimatedImageHolder holder, boolean z) {
        this.target = holder;
        this.animated = z;
    }

    @Override
    public void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) obj;
        // A null result leaves the holder unchanged.
        if (drawable != null) {
            // If either bound is zero, the drawable's intrinsic size fills right and bottom (left
            // and top are kept), and the holder is resized before showing it.
            if (this.target.imageBounds.width() == 0 || this.target.imageBounds.height() == 0) {
                AnimatedImageHolder holder = this.target;
                Rect rect = holder.imageBounds;
                rect.right = drawable.getIntrinsicWidth();
                holder.imageBounds.bottom = drawable.getIntrinsicHeight();
                holder.updateImageSize();
            }
            // The animated path returns here; only the direct path posts SwitcherRefresh to run
            // later on the switcher's UI thread.
            if (this.animated) {
                this.target.imageSwitcher.setDrawableAnimated(drawable);
                return;
            }
            this.target.imageSwitcher.setDrawable(drawable);
            AnimatedImageSwitcher animatedImageSwitcher = this.target.imageSwitcher;
            animatedImageSwitcher.post(new app.tasks2.SwitcherRefresh(animatedImageSwitcher));
        }
    }
}
