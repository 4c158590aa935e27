package app.images;

import android.content.res.Resources;

/**
 * Sizes that images are decoded at on this device.
 */
public final class ImageSizes {

    private ImageSizes() {
    }

    /**
     * The pixel width a requested image width is decoded at: the requested width, but never more
     * than the display is wide, since no cell shows an image wider than the screen.
     */
    public static int toPixels(int width) {
        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return displayWidth > 0 ? Math.min(width, displayWidth) : width;
    }
}
