/*
 * Represents one catalog title or issue and derives display, search and schedule data from its
 * public fields. The fromMyLibrary and fromDocument factories fill a minimal item from other
 * sources, and lastUpdateTime then holds the numeric service id that getServices and
 * getServiceName resolve through the database manager. parseSchedule turns a schedule string into
 * a Period; the string is either a keyword or a seven-character weekday mask. Equality and hashing
 * use only cid and issueDate, so two items with the same cid and issue date are equal whatever
 * their other fields hold. getLatestDate and getMaxPageCount look only at direct editions, while
 * getServices recurses through child issues.
 */
package com.evsanor.dravino.android.core.catalog;

import android.text.TextUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Period;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.publications.model.Document;

import app.common.SmartSettings;

import app.catalog3.Category;
import app.catalog3.CatalogBase;
import app.catalog3.CatalogStatus;
import app.catalog3.Country;
import app.catalog3.CategoryList;

import app.di3.App;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public class CatalogItem extends CatalogBase implements Cloneable, SmartSettings {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private static final SimpleDateFormat dateFormatSpecial = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    public static final Pattern diacriticsPattern =
            Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * Matches strings whose first seven characters each hold that day's letter (either case) or
     * '-', in the order S M T W T F S; DOTALL lets any trailing text, newlines included, follow.
     * For example "-MTWTF-" and "S-----S extra" match, but "MTWTFSS" does not.
     */
    public static final Pattern weekdayPattern = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);

    public String alias;
    public String category;
    public String categories;
    public CategoryList coverInfo;
    public int pageCount;
    public Country downloadState;
    public boolean isFeatured;
    public String subtitle;
    public int supplementCount;
    public String parentCid;
    public CatalogItem parent;
    public int previewWidth;
    public int previewHeight;
    public int radioDisabled;
    public String region;
    public String schedule;
    public boolean smartEnabled;
    public String shortTitle;
    public String sortKey;
    public int issueVersion;
    public String expungeVersion = "";
    public String languageCode;
    public int layoutVersion;
    public boolean isNew;
    public boolean isDownloaded;
    public boolean radioEnabled;
    public boolean isLocked;
    public Integer position;
    public boolean isVisible = true;
    public boolean isHidden;
    public boolean isSpecial;
    public PublicationType type = PublicationType.Newspaper;
    public List<CatalogItem> childIssues;
    /**
     * editions starts as an empty list so getLatestDate and getMaxPageCount can loop over it
     * without a null check; childIssues starts null and is created lazily by getChildIssues.
     */
    public List<CatalogItem> editions = new ArrayList<>();
    public List<Category> supplementList;
    public List<Category> pageList;
    public boolean isPublic;
    public List<Country> categoryList;
    public List<String> tags;
    public String thumbnailId;
    public boolean free;
    public Document document;
    public long fileSize;
    public CatalogStatus status;
    public Date issueDate;
    public Date activationDate;
    public String cid;
    public String searchKey;
    public int sectionIndex;
    public String title;
    public String description;
    public boolean isSelected;

    /**
     * Copies only cid, title, issue date, visibility and the service id. lastUpdateTime keeps its
     * default when the library item has no service name or the name is not in servicesByKey.
     */
    public static CatalogItem fromMyLibrary(MyLibraryItem item) {
        CatalogItem catalogItem = new CatalogItem();

        String serviceName = item.getServiceName();

        Service service = null;
        if (serviceName != null)
            service = App.current().getDbManager().servicesByKey.get(serviceName);

        if (service != null)
            catalogItem.lastUpdateTime = service.serviceId;
        catalogItem.cid = item.getCid();
        catalogItem.title = item.getTitle();
        catalogItem.issueDate = item.getIssueDate();
        // Visibility is the inverse of the library item's hidden flag.
        catalogItem.isVisible = !item.hidden;

        return catalogItem;
    }

    public static CatalogItem fromDocument(Document document) {
        CatalogItem catalogItem = new CatalogItem();

        // The document id becomes the cid as a string. The thumbnail must be non-null, or the
        // getImageId call throws.
        catalogItem.cid = String.valueOf(document.getId());
        catalogItem.title = document.getTitle();
        catalogItem.type = PublicationType.Document;
        catalogItem.thumbnailId = document.getThumbnail().getImageId();
        catalogItem.document = document;

        return catalogItem;
    }

    /**
     * Keywords are compared case-insensitively. Null, empty or unrecognised input yields null, as
     * does a day mask with zero or two to four day letters.
     */
    public static Period parseSchedule(final String schedule) {
        if (schedule != null && schedule.length() > 0) {
            String key = schedule.toLowerCase(Locale.US);
            if ("daily".equals(key)) {
                return Period.Daily;
            } else if ("smtwsfs".equals(key)) {
                return Period.Daily;
            } else if ("weekly".equals(key)) {
                return Period.Weekly;
            } else if ("biweekly".equals(key) || "bi-weekly".equals(key) || "fortnightly".equals(key)
                    || "smtwtfsbiweekly".equals(key)
                    ) {
                return Period.BiWeekly;
            } else if ("monthly".equals(key)) {
                return Period.Monthly;
            } else if ("bimonthly".equals(key) || "bi-monthly".equals(key)) {
                return Period.BiMonthly;
            } else if ("quarterly".equals(key)) {
                return Period.Quarterly;
            } else if ("semiannual".equals(key) || "semi annual".equals(key) || "semi-annual".equals(key)) {
                return Period.HalfYearly;
            } else if ("annual".equals(key)) {
                return Period.Yearly;
            } else if ("biannual".equals(key) || "bi-annual".equals(key)) {
                return Period.BiYearly;
            } else if ("irregular".equals(key)) {
                return Period.Irregular;
            } else if ("oneoff".equals(key) || "one-off".equals(key)) {
                return Period.OneOff;
            } else if (schedule.length() >= 7) {
                String scheduleDays = schedule.substring(0, 7);
                Period additionalPeriod = parseSchedule(schedule.replace(scheduleDays, "").trim());

                if (additionalPeriod != null && additionalPeriod.ordinal() > Period.Weekly.ordinal())
                    return additionalPeriod;

                // Days are counted only for a valid mask: "-MTWTF-" has five letters and gives
                // Daily, "---W---" gives Weekly, and "S-----S" with two letters falls through to
                // null.
                if (weekdayPattern.matcher(scheduleDays).matches()) {
                    int length = scheduleDays.length();
                    int count = 0;
                    for (int i = 0, n = Math.min(7, length); i < n; i++) {
                        if (scheduleDays.charAt(i) != '-')
                            count++;
                    }

                    if (count == 1)
                        return Period.Weekly;
                    else if (count >= 5)
                        return Period.Daily;
                }
            }
        }
        return null;
    }

    /**
     * Null or empty counts as a valid mask, so an absent schedule passes this check.
     */
    public static boolean isSmtwtfsPattern(String s) {
        return TextUtils.isEmpty(s) || weekdayPattern.matcher(s).matches();
    }

    /**
     * title must be non-null, since Normalizer.normalize rejects null. The title itself is never
     * appended. Only its NFKD form with combining marks removed is added, and only when
     * normalisation changes it: "Café" adds "Cafe", while "News" adds nothing.
     */
    public String getSearchText() {
        StringBuilder text = new StringBuilder();

        String normalizedTitle = Normalizer.normalize(title, Normalizer.Form.NFKD);

        //remove diacritics
        if (!title.equals(normalizedTitle)) {
            text.append(diacriticsPattern.matcher(normalizedTitle).replaceAll(""));
        }

        // The subtitle is added as it is, then again in stripped form when that differs, with a
        // space before each part after the first.
        if (!TextUtils.isEmpty(subtitle)) {
            if (text.length() > 0)
                text.append(" ");
            text.append(subtitle);

            String normalizedSubtitle = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
            //remove diacritics
            if (!subtitle.equals(normalizedSubtitle)) {
                text.append(" ")
                        .append(diacriticsPattern.matcher(normalizedSubtitle).replaceAll(""));
            }
        }

        return text.toString();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getSortKeyOrEmpty() {
        return sortKey == null ? "" : sortKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (null == o || CatalogItem.class != o.getClass()) {
            return false;
        }

        CatalogItem object = (CatalogItem) o;
        return Objects.equals(issueDate, object.issueDate)
                && Objects.equals(cid, object.cid);
    }

    /**
     * Starts from this item's date and takes any edition with a later non-null date. While the
     * running value is null, the next edition's date is taken as it is, even if that is null.
     * Editions of editions are not checked.
     */
    public Date getLatestDate() {
        Date d = issueDate;
        for (CatalogItem i : editions) {
            if (d == null || (i.issueDate != null && i.issueDate.compareTo(d) > 0)) {
                d = i.issueDate;
            }
        }
        return d;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    public Period getSchedulePeriod() {
        return parseSchedule(schedule);
    }

    @Override
    public boolean getEnableSmart() {
        return smartEnabled;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public int getIssueVersion() {
        return issueVersion;
    }

    /**
     * Collects this item's service and, recursively, those of every child issue, keyed by name so
     * each name appears once with the last one seen kept. Hashtable rejects null names, and the
     * order of the returned list is not defined.
     */
    public List<Service> getServices() {
        Hashtable<String, Service> services = new Hashtable<>();

        Service s = App.current().getDbManager().getService(lastUpdateTime);
        if (s != null) {
            services.put(s.getName(), s);
        }

        if (childIssues != null && !childIssues.isEmpty()) {
            for (CatalogItem child : childIssues) {
                for (Service service : child.getServices()) {
                    services.put(service.getName(), service);
                }
            }
        }

        return new ArrayList<>(services.values());
    }

    @Override
    public String getServiceName() {
        // lastUpdateTime is read as a service id here, as fromMyLibrary sets it.
        Service s = App.current().getDbManager().getService(lastUpdateTime);
        return s != null ? s.getName() : null;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    /**
     * alias takes precedence over cid when it is set.
     */
    public String getDisplayId() {
        return alias == null ? cid : alias;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Computed once and cached in shortTitle, with a leading "The " dropped: "The Times" becomes
     * "Times". It stays null while title is empty, and a cached value is not recomputed if title
     * later changes.
     */
    public String getShortTitle() {
        if (shortTitle == null && !TextUtils.isEmpty(title)) {
            shortTitle = title.replaceFirst("^The ", "").trim();
        }

        return shortTitle;
    }

    /**
     * Returns the largest pageCount among this item and its direct editions; with no editions this
     * is the item's own pageCount.
     */
    public int getMaxPageCount() {
        int value = pageCount;

        for (CatalogItem i : editions)
            value = Math.max(value, i.pageCount);

        return value;
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public boolean hasSupplements() {
        return supplementCount > 0;
    }

    /**
     * An item is a sub-issue only when it names a parent whose cid differs from its own. cid must
     * be non-null once parentCid is set.
     */
    public boolean isSubIssue() {
        if (TextUtils.isEmpty(parentCid))
            return false;

        return !cid.equals(parentCid);
    }

    /**
     * Combines the same two fields as equals, so equal items get equal hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cid == null) ? 0 : cid.hashCode());
        result = prime * result + ((issueDate == null) ? 0 : issueDate.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title))
            builder.append(title + " ");

        if (builder.length() > 0)
            return builder.toString();

        return super.toString();
    }

    /**
     * Creates and stores the list on the first call, so callers can add children through the
     * returned list.
     */
    public List<CatalogItem> getChildIssues() {
        if (childIssues == null)
            childIssues = new ArrayList<>();

        return childIssues;
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @Override
    public boolean isRadioSupported() {
        return radioDisabled != 1 && radioEnabled && layoutVersion > 0;
    }

    public enum PublicationType {
        Newspaper,
        Magazine,
        Book,
        Document;

        /**
         * Matching ignores case, and null or unknown text falls back to Newspaper: "magazine"
         * gives Magazine, while "Comic" gives Newspaper.
         */
        public static PublicationType parse(String value) {
            if ("Magazine".equalsIgnoreCase(value))
                return Magazine;
            else if ("Book".equalsIgnoreCase(value))
                return Book;
            else if ("Document".equalsIgnoreCase(value))
                return Document;
            return Newspaper;
        }

        public String getAnalyticsName() {
            switch (this) {
                case Book:
                    return "book";
                case Document:
                    return "document";
                case Newspaper:
                    return "newspaper";
                case Magazine:
                    return "magazine";
            }

            return "";
        }

        /**
         * Book and Document return fixed English text, while Magazine and Newspaper are read from
         * app string resources, so only those two follow the device language.
         */
        public String getLocalizedName() {
            switch (this) {
                case Book:
                    return "Books";
                case Document:
                    return "Document";
                case Magazine:
                    return App.current().appContext.getResources().getString(R.string.magazines);
                default:
                    return App.current().appContext.getResources().getString(R.string.newspapers);
            }
        }
    }
}
