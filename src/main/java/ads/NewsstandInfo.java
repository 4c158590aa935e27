/*
 * Holds the ad details of one newsstand entry, built from the attributes of an XML element, and
 * links entries to library items. The constructor reads the catalog id, the issue date, the page
 * and newsstand URLs, and the stretching and position settings. attachToItem then matches each
 * entry to an item by catalog id and, for dated entries, by the date prefix of the item's issue
 * code.
 */
package ads;

import utils.ViewConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import org.xml.sax.Attributes;

public class NewsstandInfo {
    public String adviseUrl;
    public String catalogId;
    public Date date;
    public String newstandAdviceUrl;
    public String newstandUnreadUrl;
    public String newstandUrl;
    public boolean undated;
    public String unreadUrl;
    public String url;
    /** How the newsstand images stretch, and where they sit (0-8) on a side they don't fill; -1 unset. */
    public StretchMode stretch;
    public int position;

    public enum StretchMode {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE;

        /**
         * Matching ignores case, so "FullSize" gives FULL_SIZE; null or any other text gives NONE.
         */
        public static StretchMode parse(String mode) {
            if (mode == null) {
                return NONE;
            }
            String lowerCase = mode.toLowerCase();
            switch (lowerCase) {
                case "width":
                    return WIDTH;
                case "height":
                    return HEIGHT;
                case "fullsize":
                    return FULL_SIZE;
                default:
                    return NONE;
            }
        }
    }

    public NewsstandInfo(Attributes attrs) {
        this.catalogId = attrs.getValue("cid");
        try {
            String date = attrs.getValue("date");
            // A missing date, or one starting with 1/1/0001, marks the entry undated and leaves
            // date null; attachToItem then matches it on catalog id alone.
            if (date == null || date.startsWith("1/1/0001")) {
                this.undated = true;
            } else {
                this.date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date);
            }
        } catch (ParseException e) {
            // An unparseable date falls back to the current time, and the entry still counts as
            // dated.
            this.date = new Date();
        }
        this.url = attrs.getValue("url");
        this.unreadUrl = attrs.getValue("unreadUrl");
        this.adviseUrl = attrs.getValue("adviseUrl");
        this.stretch = StretchMode.parse(attrs.getValue("stretchingNewstand"));
        this.position = ViewConstants.parseInt(attrs.getValue("positionNewstand"), -1);
        this.newstandUrl = attrs.getValue("urlNewstand");
        this.newstandUnreadUrl = attrs.getValue("unreadUrlNewstand");
        this.newstandAdviceUrl = attrs.getValue("adviceUrlNewstand");
    }

    public static void attachToItem(List<NewsstandInfo> list, MyLibraryItem item) {
        for (NewsstandInfo info : list) {
            // The issue code must start with the catalog id followed by the date in yyyyMMdd form,
            // so id X needs the prefix X plus eight digits: year, month, day. The loop does not
            // stop at a match, so the last matching entry in the list wins.
            if (info.catalogId.equals(item.getCid()) && (info.undated || item.getIssueCode().startsWith(info.catalogId + new SimpleDateFormat("yyyyMMdd", Locale.US).format(info.date)))) {
                item.advertisement = info;
            }
        }
    }
}
