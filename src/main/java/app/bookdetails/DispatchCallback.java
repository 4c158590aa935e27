/*
 * Bundles many small reactive callbacks into one class. An instance stores an integer variant, and
 * the Consumer, Predicate and two-argument BiFunction methods each switch on it to pick a
 * behaviour: logging or printing throwables, clearing a service's catalog, restoring radio reading
 * progress, or pairing two stream values. The Function4 apply and the maps renderer callback
 * ignore the variant and behave the same for every instance. An instance used through an interface
 * whose switch has no case for its variant falls into that method's default branch.
 */
package app.bookdetails;

import android.database.Cursor;
import android.text.TextUtils;

import app.catalog3.CatalogRegistry;
import app.common.Resource;
import app.di.AppPreferences;
import app.di3.App;
import app.events.CatalogClearedEvent;
import app.events.EnableEvent;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import logging.Logger2;
import app.payment.PaymentData;
import re.AppPaths;
import app.pricing.ProductOffer;
import app.radio.RadioPreviewItem;
import app.radio.RadioSection;
import app.ui3.BundleUtils;
import app.rx.EventBus;
import app.radio2.RadioQuery;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

// One shared instance per variant; the variant selects the behaviour of each callback.
public final class DispatchCallback implements io.reactivex.functions.Consumer, io.reactivex.functions.Predicate, io.reactivex.functions.BiFunction, OnMapsSdkInitializedCallback, io.reactivex.functions.Function4 {

    /**
     * Each constant's number is the case it selects in the switches below; for example,
     * CLEAR_CATALOG with 7 runs the catalog-clearing branch of accept.
     */
    public static final DispatchCallback LOG_BOOKS_LIST_ERROR = new DispatchCallback(0);
    public static final DispatchCallback IS_SERVICE_REMOVED = new DispatchCallback(1);
    public static final DispatchCallback PRINT_STACK_TRACE = new DispatchCallback(2);
    public static final DispatchCallback PRINT_STACK_TRACE_2 = new DispatchCallback(3);
    public static final DispatchCallback PRINT_STACK_TRACE_3 = new DispatchCallback(4);
    public static final DispatchCallback IGNORE_SERVICE = new DispatchCallback(5);
    public static final DispatchCallback KEEP_FIRST_LIST = new DispatchCallback(6);
    public static final DispatchCallback CLEAR_CATALOG = new DispatchCallback(7);
    public static final DispatchCallback LOG_DOWNLOAD_ERROR = new DispatchCallback(8);
    public static final DispatchCallback PRINT_STACK_TRACE_4 = new DispatchCallback(9);
    public static final DispatchCallback REPORT_ERROR = new DispatchCallback(10);
    public static final DispatchCallback IGNORE_ERROR = new DispatchCallback(11);
    public static final DispatchCallback IGNORE_ERROR_2 = new DispatchCallback(12);
    public static final DispatchCallback LOG_LAYOUT_ERROR = new DispatchCallback(13);
    /**
     * Variant 14 has no case of its own anywhere. As a Consumer it does nothing, as a BiFunction
     * it pairs two lists, and as a Predicate it runs the EnableEvent check.
     */
    public static final DispatchCallback VARIANT_14 = new DispatchCallback(14);
    public static final DispatchCallback NO_PURCHASE_RUNNING = new DispatchCallback(15);
    public static final DispatchCallback LOG_LIBRARY_ERROR = new DispatchCallback(16);
    public static final DispatchCallback PAIR_BASE_URL_WITH_ITEMS = new DispatchCallback(17);
    public static final DispatchCallback IS_SERVICE_ACTIVE = new DispatchCallback(18);
    public static final DispatchCallback IS_SERVICE_ACTIVE_2 = new DispatchCallback(19);
    public static final DispatchCallback UPDATE_TRIAL_AVAILABILITY = new DispatchCallback(20);
    public static final DispatchCallback PAIR_BOOK_DETAILS_WITH_LOCATION = new DispatchCallback(21);
    public static final DispatchCallback PAIR_LIST_WITH_STRING = new DispatchCallback(22);
    public static final DispatchCallback VARIANT_23 = new DispatchCallback(23);
    public static final DispatchCallback VARIANT_24 = new DispatchCallback(24);
    public static final DispatchCallback LOG_BOOK_ERROR = new DispatchCallback(25);
    public static final DispatchCallback VALIDATE_RADIO_DATA = new DispatchCallback(26);
    public static final DispatchCallback RESTORE_READING_STATE = new DispatchCallback(27);
    public static final DispatchCallback VARIANT_28 = new DispatchCallback(28);

    // Further names callers use for the shared instances above (one instance per variant).
    public static final DispatchCallback ARTICLE_SYNC = IS_SERVICE_ACTIVE;
    /**
     * Each alias holds the very object of the constant it names, so identity and variant are
     * shared; for example, ERROR_REPORTER has variant 10 and reports and prints throwables.
     */
    public static final DispatchCallback ERROR_REPORTER = REPORT_ERROR;
    public static final DispatchCallback ERROR_TRACKER_THIRD = LOG_LIBRARY_ERROR;
    public static final DispatchCallback IGNORE_ERROR_A = IGNORE_ERROR;
    public static final DispatchCallback IGNORE_ERROR_B = IGNORE_ERROR_2;
    public static final DispatchCallback LATEST_FEATURE_FLAG = PRINT_STACK_TRACE;
    public static final DispatchCallback STACK_TRACE_PRINTER_SECOND = PRINT_STACK_TRACE_2;
    public static final DispatchCallback DOWNLOAD_ERROR_LOGGER = LOG_DOWNLOAD_ERROR;
    public static final DispatchCallback LIST_MERGER = KEEP_FIRST_LIST;
    public static final DispatchCallback SUPPLEMENT_MERGER = PAIR_BASE_URL_WITH_ITEMS;
    /**
     * The variant 22 instance, whose two-argument apply pairs a List with a String.
     */
    public static final DispatchCallback combiner = PAIR_LIST_WITH_STRING;
    public static final DispatchCallback RENDERER_LOGGER = VALIDATE_RADIO_DATA;
    public static final DispatchCallback RADIO_ISSUE_MAPPER = RESTORE_READING_STATE;

    /**
     * Read by accept, the two-argument apply and test; the renderer callback and the four-argument
     * apply ignore it.
     */
    public final int variant;

    public DispatchCallback(int variant) {
        this.variant = variant;
    }

    @Override // com.google.android.gms.maps.OnMapsSdkInitializedCallback
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        Intrinsics.checkNotNullParameter(renderer, "renderer");
        // This message is kept for any renderer other than LATEST or LEGACY.
        String str = "Unknown version of the renderer is used. Shouldn't happen";
        if (renderer == MapsInitializer.Renderer.LATEST) {
            str = "The latest version of the renderer is used.";
        } else if (renderer == MapsInitializer.Renderer.LEGACY) {
            str = "The legacy version of the renderer is used.";
        }
        Logger2.debug("HotsportMap", str);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // Variants 1, 6, 14, 15, 17 to 19, 21 to 24 and 28 have no case here, and 5, 11 and 12
        // return at once, so for all of these accept does nothing.
        switch (this.variant) {
            case 0: {
                String message = ((Throwable) obj).getMessage();
                // A null message is logged as an empty string rather than skipped.
                Logger2.error("BooksListViewModel", message != null ? message : "");
                return;
            }
            case 2:
                ((Throwable) obj).printStackTrace();
                return;
            case 3:
                ((Throwable) obj).printStackTrace();
                return;
            case 4:
                ((Throwable) obj).printStackTrace();
                return;
            case 5:
                return;
            case 7: {
                // The input is cast to ServiceChangedEvent2, so this variant can only be given
                // those events.
                Service service = ((ServiceChangedEvent2) obj).service;
                // The catalog is fetched and cleared before its registry entry is removed, and
                // that same cleared object is then published in a CatalogClearedEvent.
                CatalogUpdater catalog = CatalogRegistry.getCatalog(service);
                catalog.clear();
                CatalogRegistry.catalogs.remove(service.serviceId);
                EventBus.instance.subject.onNext(new CatalogClearedEvent(catalog));
                return;
            }
            case 8:
                Logger2.logException("DownloadService", (Throwable) obj);
                return;
            case 9:
                ((Throwable) obj).printStackTrace();
                return;
            case 10: {
                Throwable throwable = (Throwable) obj;
                // The throwable is sent to the application's error reporter and is also printed
                // locally.
                App.getInstance().errorReporter.report(throwable);
                throwable.printStackTrace();
                return;
            }
            case 13: {
                Throwable throwable = (Throwable) obj;
                // Throws if the throwable is null, before anything is logged.
                Intrinsics.checkNotNull(throwable);
                Logger2.logException("LoadLayout", throwable);
                return;
            }
            case 16:
                Logger2.logException("MyLibraryController", (Throwable) obj);
                return;
            case 20: {
                // Only the first payment plan is examined; an empty list gives null, and then
                // nothing is written.
                ProductOffer offer = CollectionsKt.firstOrNull(((PaymentData) obj).paymentPlans);
                if (offer != null && !offer.isPromoApplicable()) {
                    AppPreferences appPreferences = App.getInstance().getAppPreferences();
                    boolean trialAvailable = offer.isPromoApplicable();
                    // apply() saves to SharedPreferences asynchronously rather than blocking as
                    // commit() would.
                    appPreferences.sharedPreferences.edit().putBoolean("is_trial_available", trialAvailable).apply();
                }
                return;
            }
            case 25: {
                String message = ((Throwable) obj).getMessage();
                Logger2.error("BOOK", message != null ? message : "");
                return;
            }
            case 26: {
                // Sums the articles across all sections: sections of sizes 0 and 0 total 0 and
                // throw, while sizes 0 and 3 total 3 and pass.
                int articleCount = 0;
                for (RadioSection section : ((RadioPreviewItem) obj).sections) {
                    articleCount += section.articles.size();
                }
                if (articleCount == 0) {
                    // The RuntimeException propagates out of accept to whatever invoked this
                    // consumer.
                    throw new RuntimeException("Not valid radio data");
                }
                return;
            }
            case 27: {
                RadioPreviewItem radioPreviewItem = (RadioPreviewItem) obj;
                Service service = radioPreviewItem.service;
                // Nothing is restored when the item has no service or the query returns no cursor.
                if (service != null) {
                    Cursor cursor = RadioQuery.queryRadio(service.serviceId, radioPreviewItem);
                    if (cursor != null) {
                        try {
                            // Column indexes are looked up once, before the loop; getColumnIndex
                            // returns -1 for a column the cursor lacks.
                            int articleColumn = cursor.getColumnIndex("current_article");
                            int sectionColumn = cursor.getColumnIndex("current_section");
                            int openedColumn = cursor.getColumnIndex("opened_articles");
                            // Each row overwrites currentArticle and currentSection, so with
                            // several rows the last one wins, while the opened articles of every
                            // row are added to the list.
                            while (cursor.moveToNext()) {
                                radioPreviewItem.currentArticle = cursor.getInt(articleColumn);
                                radioPreviewItem.currentSection = cursor.getInt(sectionColumn);
                                String openedArticles = cursor.getString(openedColumn);
                                // Stored as a bracketed, comma-separated list
                                if (!TextUtils.isEmpty(openedArticles) && openedArticles.length() > 2) {
                                    String trimmed = openedArticles.substring(1, openedArticles.length() - 1);
                                    Intrinsics.checkNotNullExpressionValue(trimmed, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                    // A split limit of 0 means no limit, so every piece is kept,
                                    // and spaces stay attached: "3, 7" gives "3" and " 7".
                                    radioPreviewItem.openedArticles.addAll(CollectionsKt.toList(StringsKt.split(trimmed, new String[]{","}, false, 0)));
                                }
                            }
                        } catch (Throwable throwable) {
                            // Rethrows the original failure while closing the cursor; closeFinally
                            // attaches any failure from close to it as a suppressed exception.
                            try {
                                throw throwable;
                            } finally {
                                CloseableKt.closeFinally(cursor, throwable);
                            }
                        }
                        // Closes the cursor on the normal path; with no cause given, a failure
                        // from close propagates.
                        CloseableKt.closeFinally(cursor, null);
                    }
                }
                return;
            }
            case 11:
            case 12:
            default:
                return;
        }
    }

    @Override // Function4
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        Resource first = (Resource) obj;
        Resource second = (Resource) obj2;
        Resource third = (Resource) obj3;
        Resource fourth = (Resource) obj4;
        Intrinsics.checkNotNullParameter(first, "<this>");
        Intrinsics.checkNotNullParameter(second, "res2");
        Intrinsics.checkNotNullParameter(third, "res3");
        Intrinsics.checkNotNullParameter(fourth, "res4");
        Resource result;
        // Checked in priority order on the first three inputs: any Idle gives Idle, otherwise any
        // loading gives Loading, otherwise any error gives Error, otherwise Success. For example,
        // Success, Loading, Error gives Loading. The fourth Resource never affects which state is
        // chosen.
        if (!(first instanceof Resource.Idle) && !(second instanceof Resource.Idle) && !(third instanceof Resource.Idle)) {
            if (!BundleUtils.isLoading(first) && !BundleUtils.isLoading(second) && !BundleUtils.isLoading(third)) {
                if (!BundleUtils.isError(first) && !BundleUtils.isError(second) && !BundleUtils.isError(third)) {
                    result = new Resource.Success(BundleUtils.getDataQuadruple(first, second, third, fourth), false, 2);
                } else {
                    // Takes the message of the first Resource.Error in order from first to fourth,
                    // falling back to an empty message.
                    String message = first instanceof Resource.Error ? ((Resource.Error) first).message
                            : second instanceof Resource.Error ? ((Resource.Error) second).message
                            : third instanceof Resource.Error ? ((Resource.Error) third).message
                            : fourth instanceof Resource.Error ? ((Resource.Error) fourth).message : "";
                    // The data of all four inputs is still attached to the Error and to the
                    // Loading result.
                    result = new Resource.Error(message, true, BundleUtils.getDataQuadruple(first, second, third, fourth), false, 8);
                }
            } else {
                result = new Resource.Loading(BundleUtils.getDataQuadruple(first, second, third, fourth), false, 2);
            }
        } else {
            result = new Resource.Idle();
        }
        return result;
    }

    @Override // BiFunction
    public Object apply(Object obj, Object obj2) {
        // Any variant other than 6, 15, 17, 21 and 22 treats both arguments as Lists and pairs
        // them, so it must be given two lists.
        switch (this.variant) {
            case 6:
                // Keeps the first value and drops the second.
                return obj;
            case 15: {
                Boolean isConsumeRunning = (Boolean) obj;
                Boolean isAcknowledgementRunning = (Boolean) obj2;
                Intrinsics.checkNotNullParameter(isConsumeRunning, "isConsumeRunning");
                Intrinsics.checkNotNullParameter(isAcknowledgementRunning, "isAcknowledgementRunning1");
                // True only when neither operation is running: false and false give true, while
                // true and false give false.
                return Boolean.valueOf(!isConsumeRunning.booleanValue() && !isAcknowledgementRunning.booleanValue());
            }
            case 17: {
                String baseUrl = (String) obj;
                List items = (List) obj2;
                Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
                Intrinsics.checkNotNullParameter(items, "items");
                return new kotlin.Pair<>(baseUrl, items);
            }
            case 21:
                Intrinsics.checkNotNullParameter(obj, "openBookDetails");
                Intrinsics.checkNotNullParameter(obj2, "bookReadingLocation");
                // No casts happen here, so any two non-null values go into the Pair unchanged.
                return new kotlin.Pair<>(obj, obj2);
            case 22: {
                List list = (List) obj;
                String str = (String) obj2;
                Intrinsics.checkNotNullParameter(list, "t1");
                Intrinsics.checkNotNullParameter(str, "t2");
                return new kotlin.Pair<>(list, str);
            }
            default: {
                List supplements = (List) obj;
                List regional = (List) obj2;
                Intrinsics.checkNotNullParameter(supplements, "supplements");
                Intrinsics.checkNotNullParameter(regional, "regional");
                return new kotlin.Pair<>(supplements, regional);
            }
        }
    }

    @Override // Predicate
    public boolean test(Object obj) {
        // Variants 1, 18 and 19 have their own cases; any other value casts its input to
        // EnableEvent.
        switch (this.variant) {
            case 1:
                // Passes only events flagged as removed; events with removed false are filtered
                // out.
                return ((ServiceChangedEvent2) obj).removed;
            case 18: {
                ServiceAddedEvent event = (ServiceAddedEvent) obj;
                Intrinsics.checkNotNullParameter(event, "it");
                // Identical to variant 19: passes the event only when its service is enabled.
                return event.service.enabled;
            }
            case 19: {
                ServiceAddedEvent event = (ServiceAddedEvent) obj;
                Intrinsics.checkNotNullParameter(event, "it");
                return event.service.enabled;
            }
            default: {
                EnableEvent event = (EnableEvent) obj;
                Intrinsics.checkNotNullParameter(event, "it");
                // Passes only events whose value equals AppPaths.current.path; areEqual treats two
                // nulls as equal.
                return Intrinsics.areEqual(event.value, AppPaths.current.path);
            }
        }
    }
}
