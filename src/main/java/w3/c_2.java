package w3;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/** Glide's DrawableTransitionOptions under the name a renaming tool gave it: its factory, handed on. */
public final class c_2 {

    private c_2() {
    }

    /** withCrossFade */
    public static DrawableTransitionOptions b() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
