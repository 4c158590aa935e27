package pages;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One page of a page set (pages picked from an issue): the issue it comes from and the page's
 * number and size, enough to build its image URL and the issue id it belongs to.
 */
public class PageEntry {
    /** The issue date as it stands in issue ids, e.g. 20240131. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public String cid;
    public Integer issueVersion;
    /** In DATE_FORMAT. */
    public String date;
    public String issueName;
    public String issueDateText;
    public int pageNumber;
    public int width;
    public int height;
    public int previewWidth;
    public String imageOptions;

    public int getHeight() {
        return height;
    }
}
