package app.feed.viewholder;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The source line of a page set: the newspaper's name, replaced by its masthead image once that
 * has loaded.
 */
public final class PageType {

    private PageType() {
    }

    public static void showTitle(String title, String imageUrl, final TextView view) {
        view.setText(title);
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (imageUrl == null) {
            return;
        }
        Glide.with(view).load(imageUrl).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setText(null);
                view.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        });
    }
}
