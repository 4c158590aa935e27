/*
 * Keeps one service's stored catalog current and decides when to refresh it. Construction runs
 * checkUpdate, which compares timestamps kept in shared preferences with the configured interval.
 * It then starts a full update, fetches only per-issue data, or does nothing. startUpdate builds
 * an RxJava chain that loads the catalog on an io thread, maps it on computation threads and, for
 * online services, zips it with fetchIssues. Results go to CatalogUpdateCallback instances, and
 * every subscription is held in subscriptions so clear can dispose it; the volatile flags updating
 * and loadingItems stop a second update or issue fetch from starting while one runs.
 */
package com.evsanor.dravino.android.core.catalog;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog.db.CategoryTable;
import app.catalog.db.CountryTable;
import app.catalog.db.NewspaperGroupTable;
import app.catalog.db.NewspaperSupplementTable;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog.db.RecentOrdersTable;

import app.db.NewspaperBundlesDbAdapter;

import app.bookdetails.DispatchCallback;
import app.bookdetails.ResultMapper;

import app.common.CallbackDispatcher;
import app.common.NetworkUtils;

import app.callback.PreferencesHelper;
import app.callback.TaskCallable;

import app.rx.EventBus;

import app.service.rx.ServiceResultFunction;

import app.catalog3.CatalogBase;
import app.catalog3.CatalogLoadCallback;
import app.catalog3.CatalogLoadMapper;
import app.catalog3.CatalogMapper;
import app.catalog3.CatalogRefreshTask;
import app.catalog3.CatalogUpdateCallback;

import app.di3.App;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.events.CatalogUpdatedEvent;

import app.feed2.HotspotManager;

import items.ItemsSource;

import logging.Logger2;


import app.data.TaskExecutorBase;

import threading.MainThreadHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CatalogUpdater {
    public final Service service;

    /**
     * Set by clear. Once it is true, scheduleUpdate does nothing and startUpdate posts no retry
     * when the network is down.
     */
    public boolean cleared;
    /**
     * Set by startUpdate before its chain runs. clear defers itself while this is true, and
     * scheduleUpdate reposts instead of starting.
     */
    public volatile boolean updating;
    public volatile boolean updatePending;
    public volatile boolean loadingItems;
    /**
     * Null means not yet checked; isCatalogEmpty fills it from the database, and a successful
     * clear sets it to true.
     */
    public Boolean catalogEmpty;
    public CompositeDisposable subscriptions;

    public CatalogUpdater(Service service) {
        subscriptions = new CompositeDisposable();
        this.service = service;
        // The first check runs during construction, so creating an updater can already start
        // network work.
        checkUpdate(false);
    }

    /**
     * Only deletes this service's rows from the topics, books and newspaper stores and from the
     * group, country, supplement and category tables of the given db. It opens no transaction, so
     * the caller must hold one if the deletes have to be atomic.
     */
    public void createTables(SQLiteDatabase db) {

        App.current().getTopicsManager().deleteByServiceId(db, service.serviceId);
        App.current().getBooksManager().deleteByServiceId(db, service.serviceId);
        App.current().getNewspaperProvider().deleteByServiceId(db, service.serviceId);
        NewspaperGroupTable.deleteByServiceId(db, service.serviceId);
        CountryTable.deleteByServiceId(db, service.serviceId);
        NewspaperSupplementTable.deleteByServiceId(db, service.serviceId);
        CategoryTable.deleteByServiceId(db, service.serviceId);
    }

    public final String getLanguageCode() {
        String deviceLangCode = "";
        try {
            // getISO3Language throws MissingResourceException when a locale has no three-letter
            // code, so the two-letter language and then the full locale string are tried; an
            // English locale gives "eng". The result can still be empty.
            deviceLangCode = Locale.getDefault().getISO3Language();
        } catch (Throwable tr) {
        }

        if (TextUtils.isEmpty(deviceLangCode)) {
            deviceLangCode = Locale.getDefault().getLanguage();
        }

        if (TextUtils.isEmpty(deviceLangCode)) {
            deviceLangCode = Locale.getDefault().toString();
        }
        return deviceLangCode;
    }

    public void clear() {

        // While an update runs, clearing is deferred by setting updatePending, and no rows are
        // deleted. Subscriptions are disposed only once clearing goes ahead.
        if (updating) {
            updatePending = true;
            return;
        }
        // Disposing the composite cancels running chains, and an RxJava CompositeDisposable also
        // disposes at once anything added to it afterwards.
        subscriptions.dispose();
        // Set before the deletes, so later scheduling stops even if a delete fails.
        cleared = true;
        updatePending = false;

        final SQLiteDatabase db = App.current().dbHelper.getDatabase();

        if (db != null) {
            try {
                // All deletes share one transaction. If any of them throws, none takes effect, and
                // catalogEmpty keeps its previous value.
                db.beginTransaction();
                App.current().getNewspaperProvider().deleteByServiceId(db, service.serviceId);
                App.current().getTopicsManager().deleteByServiceId(db, service.serviceId);
                CountryTable.deleteByServiceId(db, service.serviceId);
                NewspaperSupplementTable.deleteByServiceId(db, service.serviceId);
                CategoryTable.deleteByServiceId(db, service.serviceId);
                db.delete("bundles", "service_id=?", new String[]{String.valueOf(service.serviceId)});
                NewspaperBundlesDbAdapter.deleteBundlesForService(db, service.serviceId);
                NewspaperGroupTable.deleteByServiceId(db, service.serviceId);
                App.current().getBooksManager().deleteByServiceId(db, service.serviceId);
                long serviceId = service.serviceId;
                // This delete has its own try, so a failure on this table is only printed and the
                // other deletes still commit.
                try {
                    db.delete("newspapers_latest_date", "service_id=?", new String[]{String.valueOf(serviceId)});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                RecentOrdersTable.deleteByServiceId(db, service.serviceId);
                db.setTransactionSuccessful();
                App.current().dbHelper.notifyDataChanged();
                catalogEmpty = true;
            } catch (Exception e) {
                Logger2.logError("Catalog", e);
            } finally {
                db.endTransaction();
            }
        }

        // Removing the stored catalog date makes the next checkUpdate read 0 and treat the catalog
        // as due. This runs even when no database is available.
        App.current().getBooksProvider().preferences.edit().remove("CatalogUpdateDate_" + service.serviceId).apply();
    }

    public boolean isCatalogEmpty() {

        // The EXISTS query runs once, and later calls reuse the cached answer. A null cursor or no
        // result row leaves empty as false, so a failed query reports a non-empty catalog.
        if (catalogEmpty == null) {
            Long serviceId = service.serviceId;
            boolean empty = false;
            Cursor cursor = TaskExecutorBase.rawQueryCursor("SELECT EXISTS(SELECT 1 FROM newspapers WHERE "
                    + CatalogQueryBuilder.serviceFilter(new Long[]{serviceId}) + " LIMIT 1)", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        // EXISTS yields 1 when at least one newspaper of the service is stored
                        empty = cursor.getLong(0) != 1L;
                    }
                } finally {
                    cursor.close();
                }
            }
            catalogEmpty = empty;
        }

        return catalogEmpty;
    }

    public void scheduleUpdate() {
        if (!cleared) {
            if (updating) {//reschedule
                // While an update runs, a CatalogRefreshTask is posted to the main thread 100 ms
                // later instead of starting a second update.
                MainThreadHandler.get().postDelayed(new CatalogRefreshTask(this, 0), 100);
            } else
                startUpdate();
        }
    }

    public void startUpdate() {
        // Because updating is set on the next branch, an overlapping call returns here.
        if (updating) return;

        if (NetworkUtils.isNetworkConnected()) {
            updating = true;

            final CatalogLoadCallback loadCallback = new CatalogLoadCallback(this);

            // New containers are created for each run and all handed to CatalogLoadMapper, so one
            // load fills them without sharing state with an earlier run.
            final List<CatalogItem> items = new LinkedList<>();
            final Map<String, CatalogItem> problemMap = new HashMap<>();
            final Map<String, CatalogItem> parents = new HashMap<>();
            final Map<String, CatalogItem> parentsNotNulled = new HashMap<>();
            final Map<String, CatalogBase> categories = new HashMap<>(20);
            final List<CatalogBase> specialList = new ArrayList<>();
            Single catalogSingle = Single.fromCallable(
                    new TaskCallable(loadCallback))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .flatMap(new CatalogLoadMapper(
                            loadCallback,
                            categories,
                            parents,
                            specialList,
                            problemMap,
                            parentsNotNulled,
                            items
                    ));
            // The zip waits for both the catalog and ItemsSource.load. If either fails, the
            // combined Single fails and the error consumer below receives the error.
            catalogSingle = Single.zip(
                    catalogSingle,
                    ItemsSource.load(),
                    DispatchCallback.LIST_MERGER
            ).flatMap(new CatalogMapper(this, 1))
                    .observeOn(Schedulers.computation());
            // Offline services skip fetchIssues and map locally. Online ones also wait for the
            // issue fetch, and the two results are combined only after both succeed.
            if (service.offline) {
                catalogSingle = catalogSingle.flatMap(new CatalogMapper(this, 2));
            } else {
                catalogSingle =
                        Single.zip(
                                catalogSingle,
                                fetchIssues(),
                                new CatalogUpdateCallback(this,
                                        2));
            }

            // The first callback (mode 3) receives success and the second (mode 4) receives
            // errors. Keeping the disposable lets clear cancel the run.
            subscriptions.add(catalogSingle.subscribe(
                    new CatalogUpdateCallback(this, 3),
                    new CatalogUpdateCallback(this, 4)
            ));

        } else if (!cleared) {
            // Without a network connection, a CatalogRefreshTask is posted after 60 000 ms unless
            // the updater has been cleared.
            MainThreadHandler.get().postDelayed(new CatalogRefreshTask(this, 1), 60 * 1000);
        }
    }

    public void checkUpdate(boolean forceUpdate) {
        SharedPreferences prefs = App.current().getBooksProvider().preferences;

        String serviceCatalogDateKey = "CatalogUpdateDate_" + service.serviceId;
        String serviceItemsDateKey = "ItemsUpdateDate_" + service.serviceId;
        String serviceItemsLanguageKey = "ITEMS_UPDATE_DATE_LANGUAGE_" + service.serviceId;

        String deviceLangCode = getLanguageCode();
        // A change in device language forces a refresh. An empty stored value counts as a change,
        // so the first check for a service forces one unless the device language itself comes back
        // empty.
        String prevDeviceLangCode = prefs.getString(serviceItemsLanguageKey, "");
        if (!deviceLangCode.equals(prevDeviceLangCode))
            forceUpdate = true;

        if (forceUpdate) {

            // Removing both dates makes the timestamps read 0 below, so the elapsed-time checks
            // pass. The language is then stored so the next check does not force again.
            prefs.edit()
                    .remove(serviceCatalogDateKey)
                    .remove(serviceItemsDateKey)
                    .remove(serviceItemsLanguageKey)
                    .apply();

            PreferencesHelper.putString2(App.current().getBooksProvider().preferences, serviceItemsLanguageKey, deviceLangCode);

        }

        long lastUpdate = prefs.getLong(serviceCatalogDateKey, 0);
        long delay = App.current().getAppConfiguration().catalog.updateInterval;

        // Offline services use a fixed 120 000 ms (two minutes) instead of the configured
        // interval.
        if (service.offline)
            delay = 120000L;

        boolean pushInProgress = App.current().getAppConfiguration().push.suspendUpdates;
        HotspotManager hotspotManager = App.current().getAnalyticsManager();

        // Updates are skipped only if all of these hold: not forced, push suspendUpdates on,
        // mirovik enabled, and the current sponsorship's expiration (in seconds) still in the future.
        if (forceUpdate || !pushInProgress || !hotspotManager.mirovikEnabled
                || hotspotManager.currentInfo.radiantExpiration <= System.currentTimeMillis() / 1000) {

            // Math.abs also counts a clock set back past lastUpdate as elapsed time. With an
            // interval of 3 600 000 ms and a last update ten minutes ago, nothing is due, unless
            // the service is online and its catalog is empty, which starts a full update anyway.
            if (Math.abs(System.currentTimeMillis() - lastUpdate) >= delay || (!service.offline && isCatalogEmpty())) {

                startUpdate();

            } else {

                // Otherwise only per-issue data is refreshed, at most once per hour (3 600 000
                // ms), tracked by the ItemsUpdateDate key that saveIssues writes.
                lastUpdate = prefs.getLong(serviceItemsDateKey, 0);
                long itemsDelay = 3600000L;

                if (Math.abs(System.currentTimeMillis() - lastUpdate) >= itemsDelay) {

                    // Modes 0 and 1 of CatalogUpdateCallback handle success and error of this
                    // issue-only fetch.
                    subscriptions.add(fetchIssues()
                            .observeOn(Schedulers.computation())
                            .subscribe(
                                    new CatalogUpdateCallback(this, 0),
                                    new CatalogUpdateCallback(this, 1)
                            ));
                }
            }
        }
    }

    /**
     * The service's categories from the stored catalog, each with its title count; empty ones too.
     */
    public final List<app.catalog3.Category> getCategories() {
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        filter.setService(service);
        return App.current().getNewspaperProvider().getCategories(filter, true, false);
    }

    public final Single<List<CatalogItem>> fetchIssues() {
        // While a fetch is running, this returns an already-succeeded empty list, so a zip in
        // startUpdate still completes. saveIssues resets loadingItems.
        if (loadingItems) {
            List<CatalogItem> issues = new ArrayList<>();
            return new SingleJust<>(issues);
        }
        loadingItems = true;

        // Offline services build issues on a computation thread through TaskCallable and
        // CatalogMapper mode 0. Online ones go through fetchRecentReads, starting from an empty
        // list.
        if (service.offline) {
            return Single.fromCallable(new TaskCallable(this))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .flatMap(new CatalogMapper(this, 0))
                ;
        }
        return fetchRecentReads(
                new ArrayList<CatalogItem>());
    }

    public final void saveIssues(List<CatalogItem> items) {

        // Cleared first, even for an empty list, so the next fetchIssues can run. Only a non-empty
        // list records the items date, writes rows and posts CatalogUpdatedEvent, and the event is
        // posted even if the writes fail.
        loadingItems = false;

        if (!items.isEmpty()) {
            App.current().getBooksProvider().preferences.edit().putLong("ItemsUpdateDate_" + service.serviceId, new Date().getTime()).apply();
            long serviceId = service.serviceId;
            SQLiteDatabase db = App.current().dbHelper.getDatabase();
            if (db != null) {
                try {
                    db.beginTransaction();
                    // One ContentValues is reused. Every written row sets the same eight keys, so
                    // no value from a previous item is left behind.
                    ContentValues values = new ContentValues();
                    int count = 0;
                    for (CatalogItem item : items) {
                        Date issueDate = item.issueDate;
                        // Items without an issue date or an activation date are skipped and do not
                        // count toward a batch.
                        if (issueDate != null && item.activationDate != null) {
                            values.put("date_latest", Long.valueOf(issueDate.getTime()));
                            values.put("date_activated", Long.valueOf(item.activationDate.getTime()));
                            values.put("expunge_version", item.expungeVersion);
                            values.put("layout_version", Integer.valueOf(item.layoutVersion));
                            values.put("radio_disabled", Integer.valueOf(item.radioDisabled));
                            values.put("issue_version", Integer.valueOf(item.issueVersion));
                            values.put("preview_width", Integer.valueOf(item.previewWidth));
                            values.put("preview_height", Integer.valueOf(item.previewHeight));
                            db.update("newspapers", values, "cid=? AND service_id=?",
                                    new String[]{item.cid, String.valueOf(serviceId)});
                            // commit every 500 rows and pause briefly before the next batch
                            if (++count >= 500) {
                                // With 1200 written rows, batches commit at 500 and 1000, and the
                                // last 200 commit at the final setTransactionSuccessful. An
                                // exception rolls back only the open batch; earlier batches stay
                                // committed.
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                Thread.sleep(100L);
                                db.beginTransaction();
                                count = 0;
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A failure between endTransaction and beginTransaction, such as an
                    // interrupted sleep, leaves no transaction open, so the transaction is ended
                    // only when one is active.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                }
            }
            EventBus.instance.post(new CatalogUpdatedEvent(this, items));
        }
    }

    /**
     * Zips two sources: recent reads loaded locally for the passed list, and the server's latest
     * read issues, which RecentOrdersWriter stores before both results go to
     * DOWNLOAD_ERROR_LOGGER. If either source fails, the zipped Single fails.
     */
    public final Single<List<CatalogItem>> fetchRecentReads(final List<CatalogItem> items) {
        return Single.zip(
                Single.fromCallable(
                        new RecentReadsLoadable(items, service))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .flatMap(ResultMapper.LOADER_FLOW),
                new ServiceRequest2(service, "user/getlatestreadissues").toSingle()
                        .observeOn(Schedulers.computation())
                        .map(new ServiceResultFunction(service, 5))
                        .map(new RecentOrdersWriter(service)),
                CallbackDispatcher.DOWNLOAD_ERROR_LOGGER
        );
    }
}
