package viewutils;

import android.view.LayoutInflater;
import android.view.View;

/**
 * View helpers the adapters call while building their views on the main thread.
 */
public final class MainThreadHandler {

    private MainThreadHandler() {
    }

    /**
     * The inflater of the view's context, so inflated views take the parent's theme.
     */
    public static LayoutInflater getLayoutInflater(View parent) {
        return LayoutInflater.from(parent.getContext());
    }
}
