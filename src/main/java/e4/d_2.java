package e4;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's com.bumptech.glide.request.target.CustomTarget under the name a renaming tool gave it:
 * d(resource, transition) is its onResourceReady, n(placeholder) its onLoadCleared.
 */
public abstract class d_2<Z> extends CustomTarget<Z> {

    public d_2(int width, int height) {
        super(width, height);
    }

    /** onResourceReady(resource, transition) */
    public abstract void d(Object resource, Transition transition);

    /** onLoadCleared(placeholder) */
    public abstract void n(Drawable placeholder);

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        d(resource, transition);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        n(placeholder);
    }
}
