package app.article2;

import app.article.model.Article2;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;

/**
 * Where the images of page regions rendered at a scale are kept: in the issue's cache folder, one
 * PNG per region and scale (in percent).
 */
public class PageImageCache {

    /**
     * The file for the region at the scale, or null when no issue is known. Without an issue the
     * region's own article's library item is used. The file may not exist yet.
     */
    public static File getCachedImage(MyLibraryItem issue, Article2 region, int scalePercent) {
        MyLibraryItem item = issue;
        if (item == null && region.issue != null && region.issue.issueInfo != null) {
            item = region.issue.issueInfo.getLibraryItem();
        }
        if (item == null) {
            return null;
        }
        String key = region.regionKey != null ? region.regionKey : String.valueOf(region.regionId);
        return new File(item.getCacheDir(), "region_" + key + "_" + scalePercent + ".png");
    }
}
