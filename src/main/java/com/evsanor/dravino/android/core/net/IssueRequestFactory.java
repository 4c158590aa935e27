package com.evsanor.dravino.android.core.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.sax.Element;

import org.xml.sax.Attributes;

import com.google.gson.JsonElement;

import app.common.MutableValue;
import app.di3.AppComponent2;
import app.library.download.ActiveListener;
import app.library.download.ArchivedFlagListener;
import app.library.download.AutoSyncListener;
import app.library.download.CodeListener;
import app.library.download.CompletedFlagListener;
import app.library.download.CountListener;
import app.library.download.DescriptionListener;
import app.library.download.DownloadedFlagListener;
import app.library.download.HiddenFlagListener;
import app.library.download.LibraryItemStartListener;
import app.library.download.LockFlagListener;
import app.library.download.LockedFlagListener;
import app.library.download.NumberListener;
import app.library.download.PelriDorListener;
import app.library.download.PriorityListener;
import app.library.download.PublishDateListener;
import app.library.download.ReadFlagListener;
import app.library.download.ReadOnlyListener;
import app.library.download.ReferenceListener;
import app.library.download.ServiceDescriptionListener;
import app.library.download.StatsReportedListener;
import app.library.download.ThumbnailUrlListener;
import app.library.download.TitleListener;
import app.library.download.UnlockedListener;
import app.library.download.VisibleFlagListener;
import app.publication.tasks.Singles;
import app.state.StateStore;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Shared pieces of the issue requests: the issueDate format the server reads and writes
 * (yyyy-MM-dd, ASCII digits whatever the device language), the attributes of a "date" reply
 * element, and the library sync of a service (execute).
 */
public final class IssueRequestFactory {
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }
    };

    private IssueRequestFactory() {
    }

    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * One instance per thread, as SimpleDateFormat is not thread safe.
     */
    public static SimpleDateFormat getDateFormat() {
        return DATE_FORMAT.get();
    }

    /**
     * The issue's info: its page count ("Pages"), layout ("Layout"."LayoutVersion") and newspaper
     * ("Newspaper": "Name", "IsRightToLeft", "Mastheads").
     */
    public static io.reactivex.Single<JsonElement> create(Service service, String issueId) {
        ServiceRequest2 request = new ServiceRequest2(service, "issues/GetIssueInfo");
        request.uriBuilder.appendQueryParameter("issue", issueId);
        return Singles.of(request.get());
    }

    /**
     * Comment and vote counts of the issue's articles on the given pages (every page when none
     * is given): an array of issues, each with "Articles" [{RegionId, ArticleId, Comments, LikeIt,
     * HateIt}] (endpoint name this build's reading).
     */
    public static io.reactivex.Single<JsonElement> getArticleStatistics(Service service, String issueId, int... pages) {
        ServiceRequest2 request = new ServiceRequest2(service, "issues/GetArticleStatistics");
        request.uriBuilder.appendQueryParameter("issue", issueId);
        if (pages != null) {
            for (int page : pages) {
                request.uriBuilder.appendQueryParameter("page", String.valueOf(page));
            }
        }
        return Singles.of(request.get());
    }

    /**
     * Fills the IssueDateInfo held by holder from a "date" element's attributes; the date itself
     * is the element's text, read when the element ends.
     */
    public static void readIssueDateInfo(MutableValue holder, Attributes attributes) {
        IssueDateInfo info = (IssueDateInfo) holder.value;
        String cid = attributes.getValue("cid");
        if (cid != null) {
            info.cid = cid;
        }
        String version = attributes.getValue("version");
        if (version != null) {
            try {
                info.issueVersion = Integer.parseInt(version.trim());
            } catch (NumberFormatException e) {
                info.issueVersion = 0;
            }
        }
        String expungeVersion = attributes.getValue("expunge-version");
        if (expungeVersion != null) {
            info.expungeVersion = expungeVersion;
        }
    }

    /**
     * Syncs the library of one service: sends "get-my-library" with the reading statistics not yet
     * reported, reads the reply's library/item elements into MyLibraryItem objects, adds the new
     * issues to the library and updates the ones it holds (those given first, matched by the
     * service's issue id). The request and element names are the program's guesses (README).
     * Ends with LibraryManager.serviceUpdated, failed or not.
     */
    public static void execute(Service service, List<MyLibraryItem> items) {
        LibraryManager library = AppComponent2.current().getMyLibrary();
        boolean failed = true;
        try {
            ServiceRequest request = new ServiceRequest("get-my-library", false, false);
            Map<UUID, String> reportedStats = new HashMap<>();
            request.extraXml = buildStatistics(request, reportedStats);

            MutableValue<Long> counter = new MutableValue<>(0L);
            MutableValue<MyLibraryItem> current = new MutableValue<>();
            List<MyLibraryItem> received = new ArrayList<>();
            List<MyLibraryItem> updates = new ArrayList<>();
            List<Long> ids = new ArrayList<>();
            SimpleDateFormat sentTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

            Element item = request.responseElement.getChild("library").getChild("item");
            item.setStartElementListener(new LibraryItemStartListener(library, counter, received, current, ids, updates, sentTimeFormat, service));
            item.getChild("issue-id").setEndTextElementListener(new CodeListener(library, current));
            item.getChild("title").setEndTextElementListener(new TitleListener(library, current));
            item.getChild("issue-date").setEndTextElementListener(new PublishDateListener(library, current));
            item.getChild("page-count").setEndTextElementListener(new CountListener(library, current));
            item.getChild("number").setEndTextElementListener(new NumberListener(library, current));
            item.getChild("reference").setEndTextElementListener(new ReferenceListener(library, current));
            item.getChild("description").setEndTextElementListener(new DescriptionListener(library, current));
            item.getChild("service-description").setEndTextElementListener(new ServiceDescriptionListener(library, current));
            item.getChild("priority").setEndTextElementListener(new PriorityListener(library, current));
            item.getChild("activation-url").setEndTextElementListener(new ThumbnailUrlListener(library, current, service));
            item.getChild("active").setEndTextElementListener(new ActiveListener(library, current));
            item.getChild("archived").setEndTextElementListener(new ArchivedFlagListener(library, current));
            item.getChild("auto-sync").setEndTextElementListener(new AutoSyncListener(library, current));
            item.getChild("completed").setEndTextElementListener(new CompletedFlagListener(library, current));
            item.getChild("downloaded").setEndTextElementListener(new DownloadedFlagListener(library, current));
            item.getChild("hidden").setEndTextElementListener(new HiddenFlagListener(library, current));
            item.getChild("prevent-cleanup").setEndTextElementListener(new LockedFlagListener(library, current));
            item.getChild("locked").setEndTextElementListener(new LockFlagListener(library, current));
            item.getChild("unlocked").setEndTextElementListener(new UnlockedListener(library, current));
            item.getChild("read").setEndTextElementListener(new ReadFlagListener(library, current));
            item.getChild("read-only").setEndTextElementListener(new ReadOnlyListener(library, current));
            item.getChild("visible").setEndTextElementListener(new VisibleFlagListener(library, current));
            item.getChild("pelridor").setEndTextElementListener(new PelriDorListener(library, current));
            request.responseElement.getChild("statistics").getChild("issue")
                    .setStartElementListener(new StatsReportedListener(library, reportedStats));

            request.send(service);

            for (MyLibraryItem parsed : received) {
                MyLibraryItem held = findHeld(library, items, service, parsed.fileSize);
                if (held != null) {
                    update(held, parsed);
                } else if (parsed.issueCode != null && !parsed.purchaseAdvise) {
                    // An issue only advised for buying is not the reader's, so it is not added.
                    if (parsed.cachedInfo != null) {
                        parsed.cachedInfo.title = parsed.title;
                    }
                    parsed.publicationType = CatalogItem.PublicationType.Newspaper;
                    parsed.issueId = StateStore.insert(parsed);
                    library.add(parsed);
                    // An issue the server marks auto-sync (a new order among them) starts its download.
                    if (parsed.autoSync) {
                        parsed.updateState(false);
                    }
                }
            }
            // An update only changes an issue the library holds.
            for (MyLibraryItem parsed : updates) {
                MyLibraryItem held = findHeld(library, items, service, parsed.fileSize);
                if (held != null) {
                    update(held, parsed);
                }
            }
            failed = false;
        } catch (Exception e) {
            Logger2.error("MyLibrary", "Syncing the library of " + service.getName() + " failed", e);
        } finally {
            library.serviceUpdated(service, failed);
        }
    }

    /**
     * One statistics/issue element per first opening not yet reported, each under a new guid that
     * the reply acknowledges (StatsReportedListener); the guids are put in reported.
     */
    private static String buildStatistics(ServiceRequest request, Map<UUID, String> reported) {
        SQLiteDatabase db = AppComponent2.current().databaseHelper.getDatabase();
        if (db == null) {
            return "";
        }
        StringBuilder xml = new StringBuilder();
        Cursor cursor = db.rawQuery("select issue_id, open_time from my_library_stats where reported=?", new String[]{"0"});
        try {
            while (cursor.moveToNext()) {
                UUID guid = UUID.randomUUID();
                reported.put(guid, cursor.getString(0));
                xml.append("<issue guid='").append(guid).append("' open-time='")
                        .append(request.escapeXml(cursor.getString(1))).append("'>")
                        .append(request.escapeXml(cursor.getString(0))).append("</issue>");
            }
        } finally {
            cursor.close();
        }
        return xml.length() == 0 ? "" : "<statistics>" + xml + "</statistics>";
    }

    /**
     * The item of this service with the service's issue id (kept in fileSize), looked for in the
     * given items first.
     */
    private static MyLibraryItem findHeld(LibraryManager library, List<MyLibraryItem> items, Service service, long issueId) {
        List<MyLibraryItem> candidates = new ArrayList<>(items);
        candidates.addAll(library.getItems());
        for (MyLibraryItem candidate : candidates) {
            if (candidate.fileSize == issueId && service.getName().equals(candidate.serviceName)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Copies what the library list says about the issue onto the held item and stores it.
     */
    private static void update(MyLibraryItem held, MyLibraryItem parsed) {
        if (parsed.title != null) {
            held.title = parsed.title;
        }
        if (parsed.issueDate != null) {
            held.issueDate = parsed.issueDate;
        }
        if (!parsed.pageIds.isEmpty()) {
            held.pageIds.clear();
            held.pageIds.addAll(parsed.pageIds);
        }
        held.listedPageCount = parsed.listedPageCount;
        held.number = parsed.number;
        held.reference = parsed.reference;
        held.description = parsed.description;
        held.serviceDescription = parsed.serviceDescription;
        held.priority = parsed.priority;
        held.purchaseAdvise = parsed.purchaseAdvise;
        held.isActive = parsed.isActive;
        held.isArchived = parsed.isArchived;
        held.autoSync = parsed.autoSync;
        held.completed = parsed.completed;
        held.downloaded = parsed.downloaded;
        held.hidden = parsed.hidden;
        held.preventCleanup = parsed.preventCleanup;
        held.isLocked = parsed.isLocked;
        held.unlocked = parsed.unlocked;
        held.isRead = parsed.isRead;
        held.isReadOnly = parsed.isReadOnly;
        held.isVisible = parsed.isVisible;
        held.enableSmart = parsed.enableSmart;
        held.downloadSize = parsed.downloadSize;
        held.downloadedBytes = parsed.downloadedBytes;
        StateStore.save(held);
        StateStore.notifyChanged(held);
    }
}
