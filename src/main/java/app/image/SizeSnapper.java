/*
 * Rounds a requested size to the nearest entry of a fixed size list, clamping to the first and
 * last entries; a tie between two neighbours picks the smaller one.
 */
package app.image;

/**
 * Snaps requested preview sizes to one of the fixed thumbnail or image sizes.
 */
public final class SizeSnapper {

    // widths in pixels that the image server renders, smallest first
    public final static int[] thumbnailSizes = new int[]{100, 150, 200, 300, 400, 600, 800};

    /**
     * Wider sizes for full images, used by snapToImageSize.
     */
    public final static int[] imageSizes = new int[]{200, 400, 600, 800, 1000, 1200, 1600};



    /**
     * Example: 900 lies halfway between 800 and 1000, so 800 is returned; 950 returns 1000.
     */
    public static int snapToImageSize(int requestedSize) {
        if (requestedSize <= imageSizes[0])
            return imageSizes[0];
        if (requestedSize >= imageSizes[imageSizes.length - 1])
            return imageSizes[imageSizes.length - 1];
        for (int i = 0; i < imageSizes.length; ++i) {
            if (imageSizes[i] >= requestedSize && i > 0) {
                if (imageSizes[i] - requestedSize < requestedSize - imageSizes[i - 1])
                    return imageSizes[i];
                return imageSizes[i - 1];
            }
        }
        return imageSizes[0];
    }

    /**
     * Example: 350 ties between 300 and 400 and returns 300; 50 clamps to 100 and 1000 clamps to
     * 800.
     */
    public static int snapToThumbnailSize(int requestedSize) {
        if (requestedSize <= thumbnailSizes[0])
            return thumbnailSizes[0];
        if (requestedSize >= thumbnailSizes[thumbnailSizes.length - 1])
            return thumbnailSizes[thumbnailSizes.length - 1];
        for (int i = 0; i < thumbnailSizes.length; ++i) {
            if (thumbnailSizes[i] >= requestedSize && i > 0) {
                if (thumbnailSizes[i] - requestedSize < requestedSize - thumbnailSizes[i - 1])
                    return thumbnailSizes[i];
                return thumbnailSizes[i - 1];
            }
        }
        return thumbnailSizes[0];
    }

}
