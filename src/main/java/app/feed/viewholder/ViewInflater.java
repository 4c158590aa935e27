/*
 * Inflates a layout using the inflater from the parent's context and lets the caller choose a
 * separate root and attach flag.
 */
package app.feed.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

    public static View inflate(ViewGroup parent, int resId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(resId, root, attachToRoot);
    }
}
