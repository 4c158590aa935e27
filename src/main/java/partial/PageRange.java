package partial;

import java.util.ArrayList;
import java.util.List;

/**
 * A range of pages of an issue that can be downloaded on its own (an activation's
 * PartialDownloadUrls/PageRange element): its first and last page, the URLs it is served from,
 * and how far its download got, in percent.
 */
public class PageRange {
    public int from;
    public int to;
    public final List<String> urls = new ArrayList<>();
    public int progress;
}
