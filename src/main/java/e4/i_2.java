package e4;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/** Glide's com.bumptech.glide.request.target.SimpleTarget under the name a renaming tool gave it: d(resource, transition) is its onResourceReady. */
@SuppressWarnings("deprecation")
public abstract class i_2<Z> extends SimpleTarget<Z> {

    public i_2() {
    }

    /** onResourceReady(resource, transition) */
    public abstract void d(Object resource, Transition transition);

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        d(resource, transition);
    }
}
