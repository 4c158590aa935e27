/*
 * showTitle clears any pending masthead load on the view and shows the plain title; given an image
 * URL it then loads the masthead at its original size and, once ready, swaps the text for the
 * image as the view's left drawable. When that load is cleared the title comes back.
 */
package app.feed.viewholder;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * The source line of a page set: the newspaper's name, replaced by its masthead image once that
 * has loaded.
 */
public final class PageType {

    private PageType() {
    }

    public static void showTitle(final String title, String imageUrl, final TextView view) {
        // Cancels a masthead load from an earlier call so it cannot replace the title set now.
        Glide.with(view).clear(view);
        view.setText(title);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (imageUrl == null) {
            return;
        }
        // SIZE_ORIGINAL loads the masthead at its own pixel size rather than the view's size.
        Glide.with(view).load(imageUrl).override(Target.SIZE_ORIGINAL).into(new CustomViewTarget<TextView, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The text is removed so only the masthead image shows.
                view.setText(null);
                view.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
            }

            // A failed load leaves the plain title set above in place.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                // Runs when the load is cleared, for example by the clear at the start of the next
                // call, putting the title back and removing the image.
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                view.setText(title);
            }
        });
    }
}
