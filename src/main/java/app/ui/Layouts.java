package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A helper that the build's code shrinker outlined (a common call): a layout inflated from the parent's context. */
public final class Layouts {

    private Layouts() {
    }

    /** LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot) */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }
}
