package app.reader.mobile.shared.core.image;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Remembers which image each view last asked for, so a reused view can tell a stale result from
 * the one it waits for.
 */
public final class ImageTags {

    public enum ImageFitMode {
        None,
        Width,
        Height
    }

    static final Map<View, String> tags = new WeakHashMap<>();

    private ImageTags() {
    }

    public static void setTag(View view, String tag) {
        synchronized (tags) {
            if (tag == null) {
                tags.remove(view);
            } else {
                tags.put(view, tag);
            }
        }
    }

    public static String getTag(View view) {
        synchronized (tags) {
            return tags.get(view);
        }
    }
}
