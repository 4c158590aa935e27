/*
 * Holds metadata for one issue, whose id packs a four-character year followed by a yyyyMMdd date.
 * The main constructor derives year and date from the id, so any id that fromJson composes must
 * keep that layout. fromJson accepts two JSON shapes and may start an asynchronous masthead load.
 * The library item and catalog name are looked up lazily and kept in fields.
 */
package app.article.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.callback.DispatchCallback;
import app.common.ImageUrlBuilder;
import app.common.NetworkUtils;
import app.common.StringFormatUtils;
import services.ServiceConfig;
import app.di3.AppComponent2;
import app.json.JsonUtils;
import app.publication.tasks.ServiceHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import io.reactivex.internal.functions.Functions;

public class IssueInfo {

    public String issueId;
    public String year;
    public Date date;
    public String language;
    public String newspaperName;
    public String title;
    public String coverUrl;
    public String previewUrl;
    public int version;

    @Deprecated
    public MyLibraryItem libraryItem;

    /**
     * An object holding issueVer or version takes the composed-id path; any other object has its
     * id, title and language read directly.
     */
    @SuppressLint("CheckResult")
    public static IssueInfo fromJson(JsonObject json) {
        if (json.isJsonNull()) {
            return null;
        }

        IssueInfo issue;
        if (json.has("issueVer") || json.has("version")) {
            JsonObject newspaper = JsonUtils.getObject(json, "newspaper");
            String name = JsonUtils.getStringOr(newspaper, "name", null);
            String date = JsonUtils.getStringOr(json, "date", null);
            String cid = JsonUtils.getStringOr(newspaper, "cid", null);

            int version = 0;
            // issueVer is preferred when both keys exist.
            if (json.has("issueVer")) {
                version = JsonUtils.getIntOr(json, "issueVer", 0);
            } else if (json.has("version")) {
                version = JsonUtils.getIntOr(json, "version", 0);
            }

            // The id is cid, then date, then the fixed tail 00000000001001 (six zeros, "00" from
            // %02d of 0, then 001001); a null cid or date is written as "null".
            String id = String.format(Locale.US, "%s%s%s%02d%s", cid, date, "000000", 0, "001001");

            issue = new IssueInfo(id, name);
            issue.version = version;
            issue.newspaperName = JsonUtils.getFirstString(json, null,
                "slugs.newspaper");

            loadMastheads(issue, newspaper);
        } else {
            String id = JsonUtils.getFirstString(json, null,
                "id", "Id");
            String title = JsonUtils.getFirstString(json, null,
                "title", "Title");
            issue = new IssueInfo(id, title);

            issue.language = JsonUtils.getFirstString(json, null,
                "Language", "language");

            loadMastheads(issue, json);
        }

        return issue;
    }

    /**
     * Returns the issue at once. When a Mastheads or mastheads object exists, a DispatchCallback
     * holding it and the issue is subscribed to ServiceConfig.observe(), so masthead data arrives
     * only when that observable emits.
     */
    public static IssueInfo loadMastheads(IssueInfo issue, JsonObject json) {
        JsonObject masthead = JsonUtils.getFirstObject(json, "Mastheads", "mastheads");
        if (masthead != null) {
            ServiceConfig.observe().subscribe(new DispatchCallback(masthead, issue),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
        return issue;
    }

    /**
     * Returns the first four characters; a non-empty id shorter than four characters makes
     * substring throw.
     */
    public static String extractYear(String issueId) {
        if (!TextUtils.isEmpty(issueId)) {
            return issueId.substring(0, 4);
        } else {
            return null;
        }
    }

    /**
     * Needs at least 12 characters and parses characters 4 to 11 as yyyyMMdd; shorter ids and
     * unparseable text give null.
     */
    public static Date parseDate(String issueId) {
        String date = TextUtils.isEmpty(issueId) || issueId.length()<=11 ? null : issueId.substring(4, 12);
        Date result = null;
        if (!TextUtils.isEmpty(date)) {
            try {
                result = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(date);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public IssueInfo(String issueId, String title) {
        this.issueId = issueId;
        this.title = title;
        this.year = extractYear(issueId);
        this.date = parseDate(issueId);
    }

    /**
     * Leaves every field at its default, so year and date stay null.
     */
    public IssueInfo() {
    }

    public String getYear() {
        return year;
    }

    /**
     * Null when there is no cover; otherwise combines coverUrl with the "&height=%s" pattern
     * filled by height.
     */
    public String getCoverUrl(int height) {
        return hasCover() ? StringFormatUtils.formatInto("&height=%s", new Object[]{height}, new StringBuilder().append(coverUrl)) : null;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Unlike parseDate this checks nothing: issueId must be non-null and at least 12 characters
     * long.
     */
    public String getDateString() {
        return issueId.substring(4, 12);
    }

    /**
     * Needs a non-null date.
     */
    public String formatDate(String format, Locale locale) {
        return new SimpleDateFormat(format, locale).format(date);
    }

    public String getIssueId() {
        return issueId;
    }

    /**
     * Kept in the field after the first call. It comes from the library by issue id, or if absent
     * is a new item marked dirty and carrying this id, so repeated calls return the same object.
     */
    public MyLibraryItem getLibraryItem() {
        if (libraryItem == null) {
            libraryItem = AppComponent2.current().getMyLibrary().findItem(issueId);
        }
        if (libraryItem == null) {
            libraryItem = new MyLibraryItem();
            libraryItem.issueCode = issueId;
            libraryItem.dirty = true;
        }
        return libraryItem;
    }

    public String getImageUrl(Service service, int page) {
        return buildImageUrl(service, page, 240);
    }

    /**
     * The base url is asked for lazily by the builder and is null when offline or when no service
     * is given; the parameters pass year, page, date, version and width.
     */
    public String buildImageUrl(final Service service, final int page, final int width) {
        return new ImageUrlBuilder().buildUrl(new ImageUrlBuilder.UrlRequest() {
            @Override
            public String getBaseUrl() {
                return NetworkUtils.isNetworkConnected() && service != null ? ServiceHolder.forService(service).getUrl() : null;
            }

            @Override
            public ImageUrlBuilder.UrlParameters getParameters() {
                return new ImageUrlBuilder.UrlParameters(year, page, date, null, version, null, width, null, null);
            }
        });
    }

    /**
     * Starts from the year, which is replaced by the display id of a catalog item found by that
     * year. The result is kept, so the lookup runs only while newspaperName is null.
     */
    public String getCatalogName() {
        if (newspaperName == null) {
            newspaperName = getYear();
            CatalogItem item = AppComponent2.current().getNewspaperProvider().findCatalogItem(getYear());
            if (item != null) {
                newspaperName = item.getDisplayId();
            }
        }
        return newspaperName;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public String getPreviewUrl(int height) {
        return hasPreview() ? StringFormatUtils.formatInto("&height=%s", new Object[]{height}, new StringBuilder().append(previewUrl)) : null;
    }

    public boolean hasCover() {
        return coverUrl != null;
    }

    public boolean hasPreview() {
        return previewUrl != null;
    }
}
