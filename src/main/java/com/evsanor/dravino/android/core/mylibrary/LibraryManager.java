package com.evsanor.dravino.android.core.mylibrary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.common.ServiceRegistry;
import app.common.TaskExecutor;
import app.di3.AppComponent2;
import app.library.download.ServiceCollectionTask;
import logging.Logger2;
import app.rx.EventBus;

/**
 * The issues, books and documents kept on the device. The list is read from my_library_items on
 * first use and guarded by LOCK; every change is announced on the EventBus.
 */
public class LibraryManager {
    public static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();
    /**
     * Set while a background sync of all services runs, so a second one is skipped.
     */
    public static volatile boolean isSyncing;
    /**
     * Set while a refresh is pending; cleared when its result has been handled.
     */
    public static volatile boolean isLoading;
    /**
     * Set by a refresh that follows a sign-in; cleared by ResetFlagTask.
     */
    public static volatile boolean loginFlag;

    public final ServiceRegistry serviceManager;
    private final ArrayList<MyLibraryItem> items = new ArrayList<>();
    private final HashSet<Service> updatingServices = new HashSet<>();
    /** Services asked for their library while an update of theirs ran: asked again when it ends. */
    private final HashSet<Service> pendingServices = new HashSet<>();
    private boolean preventCleanup;
    private boolean loaded;
    /** Issues came in since My Library was last shown; showing it clears the mark. */
    public volatile boolean hasNewIssues;

    public LibraryManager(ServiceRegistry serviceManager) {
        this.serviceManager = serviceManager;
    }

    /**
     * A copy taken under the read lock, so callers may iterate it while the library changes.
     */
    public List<MyLibraryItem> getItems() {
        ensureLoaded();
        LOCK.readLock().lock();
        try {
            return new ArrayList<>(items);
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * The live list; the caller holds LOCK while it reads it.
     */
    public List<MyLibraryItem> getItemsWithoutLock() {
        return items;
    }

    public void add(MyLibraryItem item) {
        ensureLoaded();
        LOCK.writeLock().lock();
        try {
            if (!items.contains(item)) {
                // The cache key (thumbnail key and stable list id) is the issue code unless set.
                if (item.cacheKey == null) {
                    item.cacheKey = item.getIssueCode();
                }
                items.add(item);
            }
        } finally {
            LOCK.writeLock().unlock();
        }
        EventBus.instance.post(new ItemsChangedEvent());
    }

    public void remove(MyLibraryItem item) {
        boolean removed;
        LOCK.writeLock().lock();
        try {
            removed = items.remove(item);
        } finally {
            LOCK.writeLock().unlock();
        }
        if (removed) {
            EventBus.instance.post(new ItemsChangedEvent());
        }
    }

    /**
     * The item whose issue code is the given id.
     */
    public MyLibraryItem findItem(String issueId) {
        return findByIssueCode(issueId);
    }

    /**
     * The issue of the publication cid that appeared on the day of date.
     */
    public MyLibraryItem findItem(String cid, Date date) {
        if (cid == null || date == null) {
            return null;
        }
        for (MyLibraryItem item : getItems()) {
            if (cid.equals(item.getCid()) && sameDay(date, item.getIssueDate())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The issue of the publication that appeared on the day of date; its callers pass the cid (as
     * NewspaperInfo.title holds it).
     */
    public MyLibraryItem findIssue(String title, Date date) {
        return findItem(title, date);
    }

    /**
     * Every issue of the publication cid, in library order.
     */
    public List<MyLibraryItem> getIssues(String cid) {
        ArrayList<MyLibraryItem> issues = new ArrayList<>();
        for (MyLibraryItem item : getItems()) {
            if (cid != null && cid.equals(item.getCid())) {
                issues.add(item);
            }
        }
        return issues;
    }

    public MyLibraryItem findByIssueCode(String issueCode) {
        if (issueCode == null) {
            return null;
        }
        for (MyLibraryItem item : getItems()) {
            if (issueCode.equals(item.getIssueCode())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The key is the item's issue code (its only caller asks for "doc_id_" and a document id, which
     * is DocumentLibraryItem's issue code); a set cache key matches as well.
     */
    public MyLibraryItem findByKey(String key) {
        if (key == null) {
            return null;
        }
        for (MyLibraryItem item : getItems()) {
            if (key.equals(item.getIssueCode()) || key.equals(item.getCacheKey())) {
                return item;
            }
        }
        return null;
    }

    public List<MyLibraryItem> findByCatalogId(String catalogId) {
        ArrayList<MyLibraryItem> found = new ArrayList<>();
        for (MyLibraryItem item : getItems()) {
            if (catalogId != null && catalogId.equals(item.getCatalogId())) {
                found.add(item);
            }
        }
        return found;
    }

    /**
     * Refreshes the library of every service the app holds.
     */
    public void refresh(boolean force) {
        for (Service service : serviceManager.getAll()) {
            refresh(service, force);
        }
    }

    public void refresh(Service service, boolean force) {
        refreshService(service, new ArrayList<>(), new ArrayList<>(), force);
    }

    /**
     * Sends the service of the item an update of that item alone.
     */
    public void refresh(MyLibraryItem item) {
        Service service = serviceManager.getService(item.getServiceName());
        if (service != null) {
            List<MyLibraryItem> updates = new ArrayList<>();
            updates.add(item);
            refreshService(service, new ArrayList<>(), updates, false);
        }
    }

    /**
     * Sends the service's library request with the items given; a service already being updated
     * is asked again once that update ends (it may have begun before an order's issue was given),
     * unless force is set.
     */
    public void refreshService(Service service, List<MyLibraryItem> purchaseAdvises, List<MyLibraryItem> updates, boolean force) {
        synchronized (this) {
            if (!force && updatingServices.contains(service)) {
                pendingServices.add(service);
                return;
            }
            setServiceUpdating(service, true);
        }
        isLoading = true;
        List<MyLibraryItem> request = new ArrayList<>(purchaseAdvises);
        request.addAll(updates);
        TaskExecutor.instance.submit(new ServiceCollectionTask(this, "MyLibrary refresh " + service.getName(), service, request));
    }

    public synchronized void setServiceUpdating(Service service, boolean updating) {
        if (updating) {
            updatingServices.add(service);
        } else {
            updatingServices.remove(service);
            // an order's update waiting for this one goes on
            notifyAll();
        }
    }

    /**
     * Syncs the service's library on the calling thread (an order looks up the new issue right
     * after it); an update of the service already running is waited for first, unless force is set.
     */
    public void updateService(Service service, boolean force) {
        synchronized (this) {
            while (!force && updatingServices.contains(service)) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            setServiceUpdating(service, true);
        }
        isLoading = true;
        IssueRequestFactory.execute(service, new ArrayList<>());
    }

    /**
     * Marks the service's update as finished and tells the library screens.
     */
    public synchronized void serviceUpdated(Service service, boolean failed) {
        setServiceUpdating(service, false);
        EventBus.instance.post(failed ? new Failed() : new Loaded());
        if (pendingServices.remove(service)) {
            refresh(service, false);
        }
    }

    /**
     * Runs after every item was deleted: the library is empty and its screens reload.
     */
    public static void afterRefresh(LibraryManager libraryManager) {
        EventBus.instance.post(new ItemsChangedEvent());
        EventBus.instance.post(new Loaded());
    }

    public void setHasNewIssues(boolean hasNewIssues) {
        this.hasNewIssues = hasNewIssues;
    }

    public void setPreventCleanup(boolean preventCleanup) {
        this.preventCleanup = preventCleanup;
    }

    /**
     * Deletes the issues opened last more than the kept number of days ago. Nothing is deleted
     * while cleanup is held off, when cleanup is off (-1), or for items marked to keep.
     */
    public void runCleanup() {
        int days = AppComponent2.current().getAppPreferences().getAutoCleanup();
        if (preventCleanup || days < 0) {
            return;
        }
        long limit = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
        for (MyLibraryItem item : getItems()) {
            Date used = item.lastReadDate != null ? item.lastReadDate : item.startTime;
            if (!item.preventCleanup && !item.isInProgress() && used != null && used.getTime() < limit) {
                item.delete();
            }
        }
    }

    /**
     * Reads the items stored in my_library_items (as StateStore writes them) the first time the
     * library is used.
     */
    private void ensureLoaded() {
        // A thread that holds the read lock cannot take the write lock; it reads what is there.
        if (loaded || LOCK.getReadHoldCount() > 0) {
            return;
        }
        LOCK.writeLock().lock();
        try {
            if (loaded) {
                return;
            }
            loaded = true;
            SQLiteDatabase db = AppComponent2.current().databaseHelper.getDatabase();
            if (db == null) {
                return;
            }
            Cursor cursor = null;
            try {
                cursor = db.query("my_library_items", new String[]{"ROWID", "issue_id", "current_page_number", "prevent_cleanup", "_data"},
                        null, null, null, null, "ROWID");
                while (cursor.moveToNext()) {
                    items.add(readItem(cursor));
                }
            } catch (RuntimeException e) {
                Logger2.error("MyLibrary", "Loading my library items failed", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    private static MyLibraryItem readItem(Cursor cursor) {
        MyLibraryItem item = new MyLibraryItem();
        item.issueId = cursor.getLong(0);
        item.issueCode = cursor.getString(1);
        item.currentPageNumber = cursor.isNull(2) ? 1 : cursor.getInt(2);
        item.preventCleanup = !cursor.isNull(3) && cursor.getInt(3) != 0;
        JsonObject data = cursor.isNull(4) ? new JsonObject() : new JsonParser().parse(cursor.getString(4)).getAsJsonObject();
        item.title = text(data, "title");
        item.serviceName = text(data, "service");
        if (item.issueCode == null) {
            item.issueCode = text(data, "issue_code");
        }
        item.remoteId = text(data, "remote_id");
        item.fileSize = data.has("file_size") ? data.get("file_size").getAsLong() : 0L;
        String type = text(data, "type");
        item.publicationType = type == null ? null : CatalogItem.PublicationType.valueOf(type);
        String expungeVersion = text(data, "expunge_version");
        item.expungeVersion = expungeVersion == null ? "" : expungeVersion;
        item.stateFlags.set(data.has("state") ? data.get("state").getAsInt() : 0);
        item.version = data.has("version") ? data.get("version").getAsInt() : 0;
        item.radioMode = data.has("radio_mode") ? data.get("radio_mode").getAsInt() : -1;
        item.enableSmart = data.has("smart") && data.get("smart").getAsBoolean();
        item.hidden = data.has("hidden") && data.get("hidden").getAsBoolean();
        item.issueDate = date(data, "issue_date");
        item.startTime = date(data, "start_time");
        item.lastReadDate = date(data, "last_read");
        item.isNewItem = false;
        item.cacheKey = item.getIssueCode();
        return item;
    }

    private static String text(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Date date(JsonObject data, String key) {
        JsonElement value = data.get(key);
        return value == null || value.isJsonNull() ? null : new Date(value.getAsLong());
    }

    private static boolean sameDay(Date a, Date b) {
        if (b == null) {
            return false;
        }
        Calendar first = Calendar.getInstance();
        first.setTime(a);
        Calendar second = Calendar.getInstance();
        second.setTime(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Any change of the library; the widget listens to all of them.
     */
    public static class ChangeEvent {
    }

    /**
     * Items were added to or removed from the library.
     */
    public static class ItemsChangedEvent extends ChangeEvent {
    }

    /**
     * The state of one item changed.
     */
    public static class ItemChangedEvent extends ChangeEvent {
    }

    /**
     * The catalog the items belong to changed.
     */
    public static class CatalogChangedEvent extends ChangeEvent {
    }

    /**
     * A library setting (storage, cleanup) changed.
     */
    public static class SettingsChangedEvent extends ChangeEvent {
    }

    /**
     * A library refresh finished.
     */
    public static final class Loaded {
    }

    /**
     * A library refresh failed.
     */
    public static final class Failed {
    }

    /**
     * The two halves that the pair combiner joins for the library list's header.
     */
    public static final class PublicationItem {
    }

    public static final class FirstItem {
    }
}
