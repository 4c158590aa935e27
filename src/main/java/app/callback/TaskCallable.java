/*
 * Wraps 27 kinds of background job in one Callable. Each constructor stores one payload object and
 * fixes an integer kind from 0 to 26. call() switches on that kind, casts the payload back to the
 * constructor's parameter type and runs the matching job. The jobs include reading JSON or XML
 * files from app storage, sending service requests and parsing their replies, building ad units
 * from a config file, turning catalog XML into CatalogItems, querying the cached-article table and
 * shaping search or library results. The payload is the only state, and several jobs change it in
 * place: the library item, the view model, the search loader, the XML node and the document item.
 * executeRequest and toPageSectionList do the work for kinds 15 and 26.
 */
package app.callback;

import ads.AdManager;
import ads.AdUnit;
import ads.Placement;
import ads.Position;

import analytics.BrazeEventTracker;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.TrafficStats;
import android.text.TextUtils;

import app.books.BookLibraryCoordinator;
import app.books.DefaultBooksRepository;

import app.library.Filter2;

import bo.app.p3_2;

import app.catalog3.CatalogRegistry;
import app.catalog3.FilterFactory;
import catalog.TitlesLoader;

import app.frames.CategoriesStore;

import com.appboy.Appboy;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.remoteconfig.internal.b_2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
import com.evsanor.dravino.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.dravino.android.core.net.exception.JsonException;

import app.di3.AppComponent2;

import config.ConfigSource;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.article.model.PageSection;

import app.catalog.db.DatabaseHolder;

import mylibrary.document.DocumentLibraryItem;
import mylibrary.document.DocumentPageList;

import app.library.download.LibraryItemDownloader;

import app.feed.CachedFeed;
import app.feed.MyLibraryLoader;
import app.feed.SearchLoader;

import files.FileUtils;

import app.support.TaggedHandler;

import items.ArticleItem;
import items.LoadMoreItem;
import items.FeedItem;
import items.NoResultsItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import logging.Logger2;

import app.common.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.radio.RadioArticlePresenter;

import app.di.GeneralInfo;
import app.di.RemoteConfigRepo;


import app.state.StateStore;

import app.tasks.FileStore;

import app.mylibrary.MyLibraryViewModel;
import app.mylibrary.ReverseIdComparator;

import xml.XmlNode;

public final class TaskCallable implements Callable {
    /**
     * Chooses the branch in call(). Each value from 0 to 26 is tied to exactly one constructor and
     * its parameter type. Both fields are final, so an instance always runs the same job.
     */
    public final int kind;
    /**
     * The object the chosen job reads or changes. call() casts it without checking, so its runtime
     * type must be the one the matching constructor accepts.
     */
    public final Object payload;

    public TaskCallable(p3_2 dispatcher) {
        this.kind = 0;
        this.payload = dispatcher;
    }

    public TaskCallable(ConfigSource source) {
        this.kind = 1;
        this.payload = source;
    }

    public TaskCallable(FileStore store) {
        this.kind = 2;
        this.payload = store;
    }

    public TaskCallable(NewspaperView.PagerTask task) {
        this.kind = 3;
        this.payload = task;
    }

    public TaskCallable(BrazeEventTracker tracker) {
        this.kind = 4;
        this.payload = tracker;
    }

    public TaskCallable(MyLibraryItem item) {
        this.kind = 5;
        this.payload = item;
    }

    public TaskCallable(AdManager manager) {
        this.kind = 6;
        this.payload = manager;
    }

    public TaskCallable(CatalogUpdater updater) {
        this.kind = 7;
        this.payload = updater;
    }

    public TaskCallable(XmlNode element) {
        this.kind = 8;
        this.payload = element;
    }

    public TaskCallable(TitlesLoader loader) {
        this.kind = 9;
        this.payload = loader;
    }

    public TaskCallable(CustomCatalogXmlLoader loader) {
        this.kind = 10;
        this.payload = loader;
    }

    public TaskCallable(RemoteConfigRepo repository) {
        this.kind = 11;
        this.payload = repository;
    }

    public TaskCallable(GeneralInfo info) {
        this.kind = 12;
        this.payload = info;
    }

    public TaskCallable(LibraryItemDownloader downloader) {
        this.kind = 13;
        this.payload = downloader;
    }

    public TaskCallable(DocumentLibraryItem item) {
        this.kind = 14;
        this.payload = item;
    }

    public TaskCallable(ServiceRequest2 request) {
        this.kind = 15;
        this.payload = request;
    }

    public TaskCallable(BookLibraryCoordinator coordinator) {
        this.kind = 16;
        this.payload = coordinator;
    }

    public TaskCallable(DefaultBooksRepository repository) {
        this.kind = 17;
        this.payload = repository;
    }

    /**
     * For kind 18, call() returns this same list object as its result, with no copying or
     * processing.
     */
    public TaskCallable(ArrayList item) {
        this.kind = 18;
        this.payload = item;
    }

    public TaskCallable(Filter2 filter) {
        this.kind = 19;
        this.payload = filter;
    }

    public TaskCallable(MyLibraryViewModel viewModel) {
        this.kind = 20;
        this.payload = viewModel;
    }

    public TaskCallable(CategoriesStore store) {
        this.kind = 21;
        this.payload = store;
    }

    public TaskCallable(RadioArticlePresenter presenter) {
        this.kind = 22;
        this.payload = presenter;
    }

    public TaskCallable(CachedFeed feed) {
        this.kind = 23;
        this.payload = feed;
    }

    public TaskCallable(SearchLoader loader) {
        this.kind = 24;
        this.payload = loader;
    }

    public TaskCallable(MyLibraryLoader loader) {
        this.kind = 25;
        this.payload = loader;
    }

    /**
     * Kind 26 has no case label of its own in call(). It is handled by the default branch, which
     * builds page sections from the handler's library item.
     */
    public TaskCallable(TaggedHandler handler) {
        this.kind = 26;
        this.payload = handler;
    }

    /**
     * Sends a ServiceRequest2 over HttpURLConnection and returns the parsed JSON. It returns
     * JsonNull when nothing was parsed: an empty URL, a 2xx status other than 200, or an allowed
     * 404. Every failure is first stored in the request's error field and thrown only at the end,
     * so the request object still holds the error after the throw. error is reset at the start so
     * a rerun of the same request does not report an earlier failure.
     */
    private Object executeRequest() throws Exception {
        ServiceRequest2 serviceRequest2 = (ServiceRequest2) payload;
        // Tags this thread's socket traffic with 2 so Android's TrafficStats can attribute the
        // bytes. The tag stays on the thread after this method returns.
        TrafficStats.setThreadStatsTag(2);
        serviceRequest2.error = null;
        JsonElement jsonElement = null;
        // When offline, no connection is attempted. The IOException is stored here and thrown by
        // the check near the end.
        if (!NetworkUtils.isConnected()) {
            serviceRequest2.error = new IOException("No network connection");
        } else {
            String fullUrl = serviceRequest2.buildUrl();
            // An empty URL skips the whole exchange without setting error, so the caller gets
            // JsonNull rather than an exception.
            if (!TextUtils.isEmpty(fullUrl)) {
                HttpURLConnection ws = null;
                try {
                    URL path = new URL(fullUrl);
                    // The connection is wrapped for Firebase Performance monitoring. It allows 5
                    // seconds to connect and 60 seconds for each read.
                    ws = (HttpURLConnection) FirebasePerfUrlConnection.instrument(path.openConnection());
                    ws.setConnectTimeout(5000);
                    ws.setReadTimeout(60000);
                    // Headers, method, signing and body are applied only while headersSent is
                    // false, and it is set to true below after the first pass. A second run of the
                    // same request object therefore opens a bare connection with the default GET
                    // method and no body.
                    if (!serviceRequest2.headersSent) {
                        ws.setRequestProperty("User-Agent", AppComponent2.current().appSettings.userAgent);
                        ws.setRequestProperty("Accept-Language", ServiceRequest2.acceptLanguage(Locale.getDefault()));
                        ws.setRequestMethod(serviceRequest2.method);
                        serviceRequest2.applyCacheHeaders(ws);
                        // sign receives the connection only after the user agent, language, method
                        // and cache headers are set, and only when signRequest is true.
                        if (serviceRequest2.signRequest) {
                            serviceRequest2.sign(ws);
                        }
                        if (!TextUtils.isEmpty(serviceRequest2.body)) {
                            ws.setRequestProperty("Content-Type", serviceRequest2.contentType);
                            // A connection writes a body only when asked to (the JDK's refuses
                            // otherwise); a GET with a body goes out as POST.
                            ws.setDoOutput(true);
                            // The writer is closed before the stream so its buffered UTF-8 bytes
                            // reach the connection before getResponseCode sends the request.
                            OutputStream out = ws.getOutputStream();
                            OutputStreamWriter wr = new OutputStreamWriter(out, Charsets.UTF_8);
                            wr.write(serviceRequest2.body);
                            wr.close();
                            out.close();
                        }
                    }
                    Logger2.debug("REST API", serviceRequest2.tag + " [RQ]:\n " + serviceRequest2.method + " " + path + "\n" + serviceRequest2.body);
                    serviceRequest2.headersSent = true;
                    // Timing starts after setup, so the logged milliseconds cover the wait for the
                    // status and, for a 200, the JSON parse.
                    long start = System.currentTimeMillis();
                    // The request is sent and the status read here. Any IO failure jumps to the
                    // outer catch and becomes the stored error.
                    int statusCode = ws.getResponseCode();
                    // Only a 200 reads and parses a body. Other 2xx codes such as 204 are just
                    // logged, which leaves jsonElement null and makes the result JsonNull.
                    if (statusCode >= 200 && statusCode < 300) {
                        if (statusCode == 200) {
                            InputStreamReader r = new InputStreamReader(ws.getInputStream());
                            try {
                                // A malformed body throws here. The inner catch closes the reader
                                // and rethrows, and the outer catch stores the failure as error.
                                JsonElement json = new JsonParser().parse(r);
                                Logger2.debug("REST API", serviceRequest2.tag + " [RS]: Code:" + statusCode + "(ws:" + ws.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - start) + "ms\n" + json.toString());
                                jsonElement = json;
                                // Proxied responses wrap the payload in a Status/Data envelope
                                if (fullUrl.contains("useContentProxy") && json.isJsonObject()) {
                                    JsonObject respObject = json.getAsJsonObject();
                                    String statusString = respObject.get("Status").getAsString();
                                    JsonElement dataElement = respObject.get("Data");
                                    // The status comparison ignores case, so "Success" or
                                    // "SUCCESS" also unwraps Data.
                                    if (!"success".equalsIgnoreCase(statusString)) {
                                        JsonObject data = dataElement.getAsJsonObject();
                                        if (data.get("StatusText") != null) {
                                            String error = data.get("StatusText").getAsString();
                                            byte b = -1;
                                            // This is a switch on a string: the hash code narrows
                                            // the candidates and equals confirms the match. b
                                            // stays -1 for any other text.
                                            switch (error.hashCode()) {
                                                case -320950276:
                                                    if (error.equals("SubscriptionRequired")) {
                                                        b = 0;
                                                        break;
                                                    }
                                                    break;
                                                case 939508852:
                                                    if (error.equals("IssueBuyingRequired")) {
                                                        b = 1;
                                                        break;
                                                    }
                                                    break;
                                                case 1639859526:
                                                    if (error.equals("SubscriptionNotValid")) {
                                                        b = 2;
                                                        break;
                                                    }
                                                    break;
                                            }
                                            // All three recognised texts become
                                            // IssueBuyingRequiredException. Any other StatusText
                                            // becomes a RuntimeException with that text as its
                                            // message.
                                            switch (b) {
                                                case 0:
                                                case 1:
                                                case 2:
                                                    Exception exception = new IssueBuyingRequiredException();
                                                    serviceRequest2.error = exception;
                                                    break;
                                                default:
                                                    Exception exception2 = new RuntimeException(error);
                                                    serviceRequest2.error = exception2;
                                                    break;
                                            }
                                        } else {
                                            // When Data has no StatusText, the whole Data
                                            // element's JSON text becomes the exception message.
                                            Exception exception3 = new RuntimeException(dataElement.toString());
                                            serviceRequest2.error = exception3;
                                        }
                                    } else {
                                        jsonElement = dataElement;
                                    }
                                }
                            } catch (Throwable th) {
                                // On failure the reader is closed before rethrowing. An error from
                                // close is attached to the original as suppressed instead of
                                // replacing it.
                                try {
                                    r.close();
                                } catch (Throwable closeError) {
                                    th.addSuppressed(closeError);
                                }
                                throw th;
                            }
                            r.close();
                        } else {
                            Logger2.debug("REST API", serviceRequest2.tag + " [RS]: Code:" + statusCode + "(ws:" + ws.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - start) + "ms");
                        }
                    } else if (statusCode == 404 && serviceRequest2.allowNotFoundContent) {
                        String content = ServiceRequest2.readBody(ws);
                        Logger2.debug("REST API", serviceRequest2.tag + " [RS]: Code:" + statusCode + "(ws:" + ws.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - start) + "ms\n Content: " + content);
                    } else {
                        // Every other status reads the error body and stores a JsonException
                        // holding that body and the code. For example, a 500 with body "oops"
                        // gives JsonException("oops", 500).
                        String content2 = ServiceRequest2.readBody(ws);
                        Logger2.warn("REST API", serviceRequest2.tag + " [RS]: Code:" + statusCode + "(ws:" + ws.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - start) + "ms\n Content: " + content2);
                        Exception exception4 = new JsonException(content2, statusCode);
                        serviceRequest2.error = exception4;
                    }
                } catch (Exception e) {
                    Logger2.error("REST API", e);
                    serviceRequest2.error = e;
                } finally {
                    // Runs on success and failure alike, so the connection is released even when
                    // parsing throws.
                    if (ws != null) {
                        ws.disconnect();
                    }
                }
            }
        }
        // Rethrows whatever was stored: the offline IOException, an envelope error, a bad-status
        // JsonException or a caught exception.
        Exception exception5 = serviceRequest2.error;
        if (exception5 != null) {
            throw exception5;
        }
        if (jsonElement == null) {
            jsonElement = JsonNull.INSTANCE;
        }
        return jsonElement;
    }

    /**
     * Groups the document's pages into sections by sectionName. Consecutive pages with the same
     * name extend one PageSection, and pages with an empty name start none. isSelected marks every
     * section whose page range contains currentPageNumber. Example: pages 1-3 "News", 4 "", 5-6
     * "Sport" with current page 5 give [News 1-3, Sport 5-6], with only Sport selected.
     */
    private List<PageSection> toPageSectionList(TaggedHandler taggedHandler) {
        ArrayList arrayList = new ArrayList();
        PageSection current = null;
        for (ArticleMeta page : ((MyLibraryItem) taggedHandler.value).document.getPages()) {
            // consecutive pages of the same section extend the current section
            if (current != null && Intrinsics.areEqual(current.startPage.sectionName, page.sectionName)) {
                current.endPage = page;
                int minPage = current.startPage.pageNumber;
                int pageNumber = page.pageNumber;
                int i = ((MyLibraryItem) taggedHandler.value).currentPageNumber;
                // isSelected is recomputed each time endPage grows, so after the last page it
                // reflects the section's whole range.
                current.isSelected = minPage <= i && i <= pageNumber;
                continue;
            }
            String section = page.sectionName;
            // An empty name opens no section and leaves current unchanged. A later page with
            // current's name still extends it across the gap, so "News", "", "News" on pages 1-3
            // yields one section covering 1-3.
            if (section.length() > 0) {
                current = new PageSection(page, null, false, 6);
                int minPage2 = current.startPage.pageNumber;
                int pageNumber2 = current.endPage.pageNumber;
                int i2 = ((MyLibraryItem) taggedHandler.value).currentPageNumber;
                current.isSelected = minPage2 <= i2 && i2 <= pageNumber2;
                arrayList.add(current);
            }
        }
        // When no page has a section name, each page becomes its own one-page section. That
        // section is selected only if it is the current page.
        if (arrayList.isEmpty()) {
            for (ArticleMeta page2 : ((MyLibraryItem) taggedHandler.value).document.getPages()) {
                PageSection pageSection4 = new PageSection(page2, null, false, 6);
                int minPage3 = pageSection4.startPage.pageNumber;
                int pageNumber3 = pageSection4.endPage.pageNumber;
                int i3 = ((MyLibraryItem) taggedHandler.value).currentPageNumber;
                pageSection4.isSelected = minPage3 <= i3 && i3 <= pageNumber3;
                arrayList.add(pageSection4);
            }
        }
        return CollectionsKt.toList(arrayList);
    }

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0: {
                p3_2 this$0 = (p3_2) this.payload;
                return p3_2.a(this$0);
            }
            case 1: {
                ConfigSource this$02 = (ConfigSource) this.payload;
                return this$02.fetch("firebase");
            }
            case 2: {
                FileStore this$03 = (FileStore) this.payload;
                Object returnValue = null;
                // Holds the FileStore's monitor for the whole read, so it excludes any other block
                // synchronized on the same store while the file is open.
                synchronized (this$03) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = this$03.context.openFileInput(this$03.name);
                        // The whole file is read into a buffer sized by available() and decoded as
                        // UTF-8 before being parsed as a JSONObject.
                        int size = inputStream.available();
                        byte[] buffer = new byte[size];
                        inputStream.read(buffer, 0, size);
                        String jsonString = new String(buffer, "UTF-8");
                        returnValue = b_2.a(new JSONObject(jsonString));
                    } catch (JSONException | FileNotFoundException e) {
                        // a missing or malformed file yields no value
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                }
                // Returns null when the file is missing or is not valid JSON. Other IO errors
                // propagate after the finally block has closed the stream.
                return returnValue;
            }
            case 3: {
                NewspaperView.PagerTask this$04 = (NewspaperView.PagerTask) this.payload;
                return this$04.view.pager.prepare();
            }
            case 4: {
                BrazeEventTracker this$05 = (BrazeEventTracker) this.payload;
                // getAdvertisingIdInfo is a blocking Google Play services call that must not run
                // on the main thread.
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(this$05.context);
                Appboy appboy = this$05.appboy;
                String id = idInfo.getId();
                // A null id is sent as an empty string, still together with the limit-ad-tracking
                // flag.
                if (id == null) {
                    id = "";
                }
                appboy.setGoogleAdvertisingId(id, idInfo.isLimitAdTrackingEnabled());
                return Unit.INSTANCE;
            }
            case 5: {
                MyLibraryItem myLibraryItem = (MyLibraryItem) this.payload;
                // Parses the reply's expiration-date values, which match yyyy-MM-dd'T'HH:mm:ss.SSS
                // with a literal Z and are read as UTC.
                SimpleDateFormat serviceDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                serviceDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Asks the item's service to renew the download license. The request sends the CID
                // and the formatted issue date as extra XML, and the reply's expiration-date,
                // max-screenshot and TTS-enable values update the item.
                ServiceRequest request = new ServiceRequest("renew-download-license", false, true);
                SimpleDateFormat issueDateFormat = IssueRequestFactory.createDateFormat();
                Object date = myLibraryItem.getIssueDate();
                if (date == null) {
                    date = "";
                }
                String dateString = issueDateFormat.format(date);
                request.extraXml = "<CID>" + myLibraryItem.getCid() + "</CID><issueDate>" + dateString + "</issueDate>";
                request.send(AppComponent2.current().getDbManager().getService(myLibraryItem.getServiceName()));
                XmlNode responseNode = request.responseNode;
                // A malformed expiration date throws ParseException out of call() before the item
                // is saved, so no partial update is stored.
                myLibraryItem.expirationDate = serviceDateFormat.parse(responseNode.getChild("expiration-date").value);
                String pendingValue = responseNode.getChild("max-screenshot").value;
                // A max-screenshot above 0 sets screenLock to 0, and zero or below sets it to 1.
                // For example, "3" gives 0 and "0" gives 1. Text that is not an integer leaves
                // screenLock as it was.
                Number pendingCount = StringsKt.toIntOrNull(pendingValue);
                if (pendingCount != null) {
                    myLibraryItem.screenLock = Integer.valueOf(pendingCount.intValue() > 0 ? 0 : 1);
                }
                String ttsValue = responseNode.getChild("TTS-enable").value;
                Number ttsEnabled = StringsKt.toIntOrNull(ttsValue);
                if (ttsEnabled != null) {
                    // A TTS-enable value above 0 gives radioMode 0, and zero or below gives 1. A
                    // non-integer leaves radioMode unchanged.
                    myLibraryItem.radioMode = ttsEnabled.intValue() <= 0 ? 1 : 0;
                }
                // The item is saved after all three fields are updated, and the same instance is
                // returned to the caller.
                StateStore.save(myLibraryItem);
                return myLibraryItem;
            }
            case 6: {
                AdManager this$06 = (AdManager) this.payload;
                ArrayList placements = new ArrayList();
                // Reads the config file named by the manager's tag from app storage. The JSON must
                // contain a top-level "config" array whose entries each name a placement.
                String configDocumentText = FileUtils.readText(this$06.context.openFileInput(this$06.tag)).toString();
                JsonArray config = JsonParser.parseString(configDocumentText).getAsJsonObject().get("config").getAsJsonArray();
                for (JsonElement it : config) {
                    JsonObject configEntry = it.getAsJsonObject();
                    String placementName = configEntry.get("placement").getAsString();
                    Placement placement = null;
                    // An unknown placement name throws NoSuchElementException, which fails the
                    // whole config rather than skipping that entry.
                    for (Placement candidate : Placement.values()) {
                        if (Intrinsics.areEqual(candidate.getPlacement(), placementName)) {
                            placement = candidate;
                            break;
                        }
                    }
                    if (placement == null) {
                        throw new NoSuchElementException("Array contains no element matching the predicate.");
                    }
                    Position position;
                    if (configEntry.has("position")) {
                        String positionName = configEntry.get("position").getAsString();
                        position = null;
                        for (Position candidate : Position.values()) {
                            if (Intrinsics.areEqual(candidate.getPosition(), positionName)) {
                                position = candidate;
                                break;
                            }
                        }
                        if (position == null) {
                            throw new NoSuchElementException("Array contains no element matching the predicate.");
                        }
                    } else {
                        // An entry without "position" is treated as an interstitial.
                        position = Position.INTERSTITIAL;
                    }
                    AdUnit adUnit;
                    // The unit class depends on the placement and position together. ARTICLE with
                    // INLINE also needs inlinePosition, and ARTICLE with INTERSTITIAL needs the
                    // three counts and a sizes list. Every other pair needs only unitId.
                    if (position == Position.INLINE && placement == Placement.ARTICLE) {
                        String unitId = configEntry.get("unitId").getAsString();
                        int inlinePosition = configEntry.get("inlinePosition").getAsInt();
                        adUnit = new AdUnit.InlineAdUnit(unitId, placement, position, inlinePosition);
                    } else if (position == Position.INTERSTITIAL && placement == Placement.ARTICLE) {
                        String unitId = configEntry.get("unitId").getAsString();
                        int interstitialFirst = configEntry.get("interstitialFirst").getAsInt();
                        int interstitialBetween = configEntry.get("interstitialBetween").getAsInt();
                        int interstitialPerSession = configEntry.get("interstitialPerSession").getAsInt();
                        String sizesText = configEntry.get("interstitialSizes").getAsString();
                        // sizes are written as "WxH,WxH,..."
                        List<String> sizeEntries = StringsKt.split(sizesText, new char[]{','}, false, 0);
                        ArrayList sizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(sizeEntries, 10));
                        for (String sizeEntry : sizeEntries) {
                            List<String> dimensions = StringsKt.split(sizeEntry, new char[]{'x'}, false, 0);
                            Integer width = Integer.parseInt(dimensions.get(0));
                            Integer height = Integer.parseInt(dimensions.get(1));
                            sizes.add(new Pair(width, height));
                        }
                        adUnit = new AdUnit.InterstitialAdUnit(unitId, placement, position, interstitialFirst, interstitialBetween, interstitialPerSession, sizes);
                    } else {
                        String unitId = configEntry.get("unitId").getAsString();
                        adUnit = new AdUnit.BasicAdUnit(unitId, placement, position);
                    }
                    placements.add(adUnit);
                }
                // Groups units by placement in a LinkedHashMap, keeping both the order in which
                // placements first appear and the config order within each group. Entries for
                // placements P, Q, P give {P:[first, third], Q:[second]}.
                LinkedHashMap groups = new LinkedHashMap();
                for (Object unit : placements) {
                    Placement key = ((AdUnit) unit).getPlacement();
                    Object group = groups.get(key);
                    if (group == null) {
                        group = new ArrayList();
                        groups.put(key, group);
                    }
                    ((List) group).add(unit);
                }
                return groups;
            }
            case 7: {
                CatalogUpdater this$07 = (CatalogUpdater) this.payload;
                NewspaperFilter filter = FilterFactory.create();
                filter.setService(this$07.service);
                // Asks the provider only for the cid, date and version fields of the updater's
                // service, which keeps the load limited to these columns.
                filter.setFields(new String[]{"cid", "date_activated", "date_latest", "expunge_version", "layout_version", "radio_disabled", "issue_version"});
                return AppComponent2.current().getNewspaperProvider().load(filter, null);
            }
            case 8: {
                XmlNode param = (XmlNode) this.payload;
                // Turns each child of the "cids" node into a fresh CatalogItem. updated becomes
                // true whenever a parsed value differs from what the new item already holds, and
                // only items with updated set are returned.
                ArrayList arrayList = new ArrayList();
                SimpleDateFormat serviceDateFormatMeta = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat serviceDateFormatFullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // A null node yields an empty list.
                if (param != null) {
                    for (XmlNode xmlElement : param.getChild("cids").children) {
                        CatalogItem catalogItem = new CatalogItem();
                        // The cid is lowercased with Locale.US so the result does not depend on
                        // the device's locale rules for letter case.
                        catalogItem.cid = xmlElement.attributes.get("cid").toLowerCase(Locale.US);
                        boolean updated;
                        try {
                            String dateString = xmlElement.attributes.get("date");
                            // An entry with no date is skipped entirely. An entry whose date fails
                            // to parse is also skipped, after its stack trace is printed.
                            if (TextUtils.isEmpty(dateString)) {
                                continue;
                            }
                            Date date = serviceDateFormatMeta.parse(dateString);
                            if (!date.equals(catalogItem.issueDate)) {
                                catalogItem.issueDate = date;
                                updated = true;
                            } else {
                                updated = false;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            continue;
                        }
                        Date timeParsed;
                        try {
                            String timeString = xmlElement.attributes.get("activated");
                            // A missing or unparsable activation time falls back to the current
                            // time, so every kept item has an activation date.
                            timeParsed = TextUtils.isEmpty(timeString) ? new Date() : serviceDateFormatFullDate.parse(timeString);
                        } catch (ParseException e2) {
                            timeParsed = new Date();
                            e2.printStackTrace();
                        }
                        if (!timeParsed.equals(catalogItem.activationDate)) {
                            catalogItem.activationDate = timeParsed;
                            updated = true | updated;
                        }
                        // The integer attributes below are optional. A present but non-numeric
                        // value throws NumberFormatException out of call().
                        if (xmlElement.attributes.get("layout-version") != null) {
                            int layoutVersion = Integer.parseInt(xmlElement.attributes.get("layout-version"));
                            updated |= catalogItem.layoutVersion != layoutVersion;
                            catalogItem.layoutVersion = layoutVersion;
                        }
                        if (xmlElement.attributes.get("sound-disabled") != null) {
                            int disabledTag = Integer.parseInt(xmlElement.attributes.get("sound-disabled"));
                            updated |= catalogItem.radioDisabled != disabledTag;
                            catalogItem.radioDisabled = disabledTag;
                        }
                        // expunge-id takes precedence: expunge-version is read only when
                        // expunge-id is absent.
                        if (xmlElement.attributes.get("expunge-id") != null) {
                            String expungeType = xmlElement.attributes.get("expunge-id");
                            updated |= !expungeType.equals(catalogItem.expungeVersion);
                            catalogItem.expungeVersion = expungeType;
                        } else if (xmlElement.attributes.get("expunge-version") != null) {
                            String expungeType2 = xmlElement.attributes.get("expunge-version");
                            updated |= !expungeType2.equals(catalogItem.expungeVersion);
                            catalogItem.expungeVersion = expungeType2;
                        }
                        if (xmlElement.attributes.get("issue-version") != null) {
                            int flagV = Integer.parseInt(xmlElement.attributes.get("issue-version"));
                            updated |= catalogItem.issueVersion != flagV;
                            catalogItem.issueVersion = flagV;
                        }
                        if (xmlElement.attributes.get("width") != null) {
                            int width = Integer.parseInt(xmlElement.attributes.get("width"));
                            updated |= catalogItem.previewWidth != width;
                            catalogItem.previewWidth = width;
                        }
                        if (xmlElement.attributes.get("height") != null) {
                            int height = Integer.parseInt(xmlElement.attributes.get("height"));
                            updated |= catalogItem.previewHeight != height;
                            catalogItem.previewHeight = height;
                        }
                        if (updated) {
                            arrayList.add(catalogItem);
                        }
                    }
                    // Runs only after every entry has been read. An exception partway through
                    // leaves the caller's node uncleared.
                    param.clear();
                }
                return arrayList;
            }
            case 9: {
                TitlesLoader this$08 = (TitlesLoader) this.payload;
                ServiceRequest request2 = new ServiceRequest("get-titles", false, true);
                request2.send(this$08.service);
                return request2.responseNode;
            }
            case 10: {
                CustomCatalogXmlLoader this$09 = (CustomCatalogXmlLoader) this.payload;
                ServiceRequest request3 = new ServiceRequest("get-titles-view", false, true);
                // Same request style as get-titles, but on get-titles-view with an ignore-cache
                // flag added to the extra XML.
                request3.extraXml = "<ignore-cache>true</ignore-cache>";
                request3.send(this$09.service);
                return request3.responseNode;
            }
            case 11: {
                RemoteConfigRepo this$010 = (RemoteConfigRepo) this.payload;
                Map result = new LinkedHashMap();
                // Builds a map from each child's lowercased "name" attribute to its text value. A
                // repeated name keeps its first position in the LinkedHashMap but takes the last
                // value.
                FileInputStream inputStream2 = this$010.context.openFileInput(this$010.tag);
                Throwable failure = null;
                try {
                    XmlNode root = new XmlNode();
                    root.parse(inputStream2);
                    for (XmlNode param2 : root.children) {
                        String attribute = param2.attributes.get("name");
                        Locale locale = Locale.US;
                        String it5 = attribute.toLowerCase(locale);
                        String value = param2.value;
                        result.put(it5, value);
                    }
                } catch (Throwable th3) {
                    // Remembers the failure so closeFinally can attach any close error to it as
                    // suppressed, then rethrows it. Cases 16 and 23 follow the same pattern.
                    failure = th3;
                    throw th3;
                } finally {
                    CloseableKt.closeFinally(inputStream2, failure);
                }
                return result;
            }
            case 12: {
                GeneralInfo this$011 = (GeneralInfo) this.payload;
                // Returns only the advertising id string, and that id may be null.
                return AdvertisingIdClient.getAdvertisingIdInfo(this$011.context).getId();
            }
            case 13: {
                LibraryItemDownloader this$012 = (LibraryItemDownloader) this.payload;
                return this$012.syncWithServer(false);
            }
            case 14: {
                DocumentLibraryItem this$013 = (DocumentLibraryItem) this.payload;
                // Pages are loaded once and cached on the item, so later calls return the same
                // list without reloading.
                if (this$013.documentPages == null) {
                    DocumentPageList pageList = new DocumentPageList(this$013);
                    pageList.loadPages();
                    this$013.documentPages = pageList;
                }
                return this$013.documentPages;
            }
            case 15: {
                return executeRequest();
            }
            case 16: {
                BookLibraryCoordinator this$014 = (BookLibraryCoordinator) this.payload;
                // Parses the whole file named by logTag as one JSON element. Closing the reader
                // also closes the file stream it wraps.
                FileInputStream inputStream3 = this$014.context.openFileInput(this$014.logTag);
                InputStreamReader reader = new InputStreamReader(inputStream3);
                JsonElement element;
                Throwable failure = null;
                try {
                    element = JsonParser.parseReader(reader);
                } catch (Throwable th6) {
                    failure = th6;
                    throw th6;
                } finally {
                    CloseableKt.closeFinally(reader, failure);
                }
                return element;
            }
            case 17: {
                DefaultBooksRepository this$015 = (DefaultBooksRepository) this.payload;
                return this$015.bookSource.resetCacheIfExpired();
            }
            case 18: {
                ArrayList list = (ArrayList) this.payload;
                return list;
            }
            case 19: {
                Filter2 myLibraryBookItem = (Filter2) this.payload;
                // Disables the actions and returns Unit, so the caller only learns that the job
                // has finished.
                myLibraryBookItem.actions.setEnabled(false);
                return Unit.INSTANCE;
            }
            case 20: {
                MyLibraryViewModel this$016 = (MyLibraryViewModel) this.payload;
                // Empties the model's selection and item lists without refilling them here. The
                // filtered, sorted list is the result for the caller.
                this$016.selectedItems.clear();
                this$016.items.clear();
                List<MyLibraryItem> myLibraryItems = AppComponent2.current().getMyLibrary().getItems();
                ArrayList arrayList2 = new ArrayList();
                for (MyLibraryItem it7 : myLibraryItems) {
                    String filterCid = this$016.pendingCid;
                    // A null pendingCid keeps every library item. Otherwise only items with
                    // exactly that cid are kept before sorting with ReverseIdComparator.
                    if (filterCid == null || Intrinsics.areEqual(it7.getCid(), filterCid)) {
                        arrayList2.add(it7);
                    }
                }
                return CollectionsKt.sortedWith(arrayList2, new ReverseIdComparator<>());
            }
            case 21: {
                CategoriesStore this$017 = (CategoriesStore) this.payload;
                return CatalogRegistry.getCatalog(this$017.getService()).getCategories();
            }
            case 22: {
                RadioArticlePresenter this$018 = (RadioArticlePresenter) this.payload;
                List<FeedItem> loadedData = this$018.provider.getItems();
                return this$018.toArticles(loadedData);
            }
            case 23: {
                CachedFeed this$019 = (CachedFeed) this.payload;
                DatabaseHolder database = this$019.database;
                String collectionId = this$019.cacheFileName;
                JsonArray toJson = new JsonArray();
                // Selects the cached rows whose collection_id equals the feed's cacheFileName.
                // sqlEscapeString quotes and escapes the name, so it's becomes 'it''s' in the
                // WHERE clause.
                Cursor cursor = database.helper.getDatabase().query("articles", null, "collection_id=" + DatabaseUtils.sqlEscapeString(collectionId), null, null, null, null);
                // A null cursor leaves the result as an empty JsonArray.
                if (cursor != null) {
                    Throwable failure = null;
                    try {
                        while (cursor.moveToNext()) {
                            int columnIndex = cursor.getColumnIndex("article_json");
                            // Each row's article_json column must hold a JSON object. Anything
                            // else throws, and the cursor is still closed in the finally block.
                            toJson.add(new JsonParser().parse(cursor.getString(columnIndex)).getAsJsonObject());
                        }
                    } catch (Throwable th) {
                        failure = th;
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(cursor, failure);
                    }
                }
                return toJson;
            }
            case 24: {
                SearchLoader this$020 = (SearchLoader) this.payload;
                // exhausted is set before the search runs, so the loader stays marked as exhausted
                // even if the search throws.
                this$020.exhausted = true;
                ArrayList<Article> articles = (ArrayList) AppComponent2.current().getRadioManager().search(this$020.searchParams);
                ArrayList arrayList3 = new ArrayList(articles.size());
                // An empty result becomes a single NoResultsItem. Otherwise the articles are followed
                // by one trailing LoadMoreItem.
                if (articles.isEmpty()) {
                    arrayList3.add(new NoResultsItem());
                } else {
                    for (Article article : articles) {
                        arrayList3.add(new ArticleItem(article));
                    }
                    arrayList3.add(new LoadMoreItem());
                }
                return arrayList3;
            }
            case 25: {
                MyLibraryLoader this$021 = (MyLibraryLoader) this.payload;
                return this$021.layout.loadArticles();
            }
            default: {
                // Every constructor sets kind to a value from 0 to 26, so only instances built
                // from a TaggedHandler (kind 26) reach this branch.
                TaggedHandler taggedHandler = (TaggedHandler) this.payload;
                return toPageSectionList(taggedHandler);
            }
        }
    }
}
