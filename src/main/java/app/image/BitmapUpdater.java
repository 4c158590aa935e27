/*
 * ViewTarget.postBitmap posts this Runnable to a view's queue; when it runs it sets the bitmap,
 * shows the view and hides the placeholder. It rechecks the target first, because the view may
 * have been rebound to another tag, or the task cancelled, between posting and running.
 */
package app.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.reading.view.BitmapTarget;

public final class BitmapUpdater implements Runnable {

    public final Object tag;

    public final boolean animate;


    public final Bitmap bitmap;


    public final View view;

    public final ImageTask.ViewTarget holder;

    public BitmapUpdater(ImageTask.ViewTarget holder, View view, Bitmap bitmap, boolean animate, Object tag) {
        this.holder = holder;
        this.view = view;
        this.bitmap = bitmap;
        this.animate = animate;
        this.tag = tag;
    }

    public final void run() {
            // do a double-check to validate the target
        if (holder.isValid() && !holder.isOwnerCancelled()) {
            View view = this.view;
            // BitmapTarget views also receive the animate flag and tag, while plain ImageViews get
            // only the bitmap, which may be null when posted with force.
            if (view instanceof BitmapTarget) {
                ((BitmapTarget) view).setImageBitmap(bitmap, animate, this.tag);
            }
            else if (view instanceof ImageView)
                ((ImageView) view).setImageBitmap(bitmap);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            if (holder.placeholder != null && holder.placeholder.get() != null) {
                holder.placeholder.get().setVisibility(View.INVISIBLE);
            }
        }
    }
}
