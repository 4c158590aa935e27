package common.app.shared.core.localstore;

import android.content.Context;

import com.evsanor.dravino.android.localstore.PanelSettings;

import app.ui.UiUtils;

/**
 * The measures a store page lays its lists out by: the page's size once laid out, and the side
 * padding of its sections. The page is enabled (it loads) only once it has a size.
 */
public class ListLayoutConfig extends PanelSettings {
    public static final int MODE_TABLET = 0;

    /** Sections scroll sideways. */
    public final boolean horizontal;
    public boolean enabled;
    public int horizontalPadding;

    public ListLayoutConfig(Context context, boolean horizontal) {
        super(0);
        this.horizontal = horizontal;
        this.horizontalPadding = UiUtils.dpToPx(16);
    }

    /**
     * Takes the page's new size; a tablet page keeps its sections to the middle 90% of the width,
     * a phone page to a 16 dp side padding.
     */
    public void update(int width, int height, int mode) {
        this.width = width;
        this.horizontalPadding = mode == MODE_TABLET ? Math.max(UiUtils.dpToPx(24), width / 20) : UiUtils.dpToPx(16);
        this.enabled = width > 0 && height > 0;
    }
}
