/*
 * Callable for an IssueOrderHelper whose kind picks the job. Kind 0 makes sure the order has a
 * service, taking a catalog item's sole service when there is exactly one, then returns the cached
 * subscription state or fetches it. Any other kind sends a blocking get-issues request: it builds
 * an XML fragment from the order state, the selected purchase and app settings, registers parsers
 * for the response elements, and wraps what they collect in a GetIssuesResponse. On result "0" it
 * refreshes the library and waits briefly for the issue to become offline-available; otherwise it
 * attaches the catalog title.
 */
package app.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.article.model.XmlStartListener;
import app.auth.ProductListListener;
import app.billing.PurchaseData;
import app.catalog.db.CatalogQueryBuilder;
import app.di3.AppComponent2;
import app.publication.tasks.IssueStartListener;
import app.publication.tasks.ProductIdStartListener;
import app.publication.tasks.SubscriptionRepository;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.core.purchase.BundleProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public final class IssueFetchCallable implements Callable<Object> {
    /**
     * 0 resolves the subscription state; any other value performs the get-issues request.
     */
    public final int kind;
    public final IssueOrderHelper owner;

    @Override
    public final Object call() throws Exception {
        IssueOrderHelper.OrderState orderState;
        Service service = null;
        SubscriptionState subscriptionState;
        switch (this.kind) {
            case 0:
                final IssueOrderHelper issueOrderHelper = this.owner;
                IssueOrderHelper.OrderState orderState2 = issueOrderHelper.orderState;
                // Without a service, the catalog item is found by issue id and selectService fills
                // orderState.service. In this path the status is always fetched anew and any
                // cached state is ignored.
                if (orderState2.service == null) {
                    CatalogItem findItemByCid = issueOrderHelper.issueRepository.findItemByCid(orderState2.issueId);
                    if (findItemByCid.getServices().size() == 1) {
                        service = (Service) findItemByCid.getServices().get(0);
                    }
                    // selectService gets a null service when the item has zero or several
                    // services, leaving the choice to it.
                    IssueOrderHelper.selectService(findItemByCid, service, new ArrayList<>(), issueOrderHelper.orderState);
                    return SubscriptionRepository.fetchSubscriptionStatus(issueOrderHelper.orderState.service);
                }
                // With a service already chosen, the cached subscription state is returned when
                // present and fetched otherwise.
                subscriptionState = orderState2.issueInfo;
                if (subscriptionState == null) {
                    return SubscriptionRepository.fetchSubscriptionStatus(orderState2.service);
                }
                return subscriptionState;
            default:
                IssueOrderHelper issueOrderHelper2 = this.owner;
                orderState = issueOrderHelper2.orderState;
                IssueDateInfo issueDateInfo = orderState.issueDate;
                // Without an issue date there is nothing to request, and null is returned.
                if (issueDateInfo != null) {
                    String str = orderState.issueId;
                    Date date = issueDateInfo.date;
                    boolean z = orderState.includeSupplements;
                    Service service2 = orderState.service;
                    PurchaseData purchaseData = issueOrderHelper2.selectedIssue;
                    boolean z2 = orderState.skipMessageQueue;
                    // Filled by the issue and external-service listeners while the response is
                    // parsed. The "result" entry is read from it afterwards.
                    HashMap<String, String> hashMap = new HashMap<>();
                    // The base fragment is CID plus the formatted issue date, then the supplements
                    // flag if it was requested. For example, issue id X with supplements gives
                    // <CID>X</CID><issueDate>…</issueDate><include-supplements>1</include-supplements>.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("<CID>");
                    stringBuilder.append(str);
                    stringBuilder.append("</CID><issueDate>");
                    stringBuilder.append(IssueRequestFactory.getDateFormat().format(date));
                    stringBuilder.append("</issueDate>");
                    stringBuilder.append(z ? "<include-supplements>1</include-supplements>" : "");
                    String stringBuilder2 = stringBuilder.toString();
                    String sku;
                    String token;
                    // With the store enabled, the store flag is always sent. sku and token follow
                    // only when the selected purchase has both, and userid is added only when it
                    // is non-empty.
                    if (AppComponent2.current().getAppConfiguration().storeConfig.googleStoreEnabled) {
                        StringBuilder stringBuilder3 = new StringBuilder();
                        stringBuilder3.append(stringBuilder2);
                        stringBuilder3.append("<google-store>1</google-store>");
                        stringBuilder2 = stringBuilder3.toString();
                        if (purchaseData != null) {
                            sku = purchaseData.sku;
                            token = purchaseData.token;
                            if (sku != null && token != null) {
                                stringBuilder3 = new StringBuilder();
                                stringBuilder3.append(stringBuilder2);
                                stringBuilder3.append(String.format("<sku>%s</sku>", new Object[]{sku}));
                                stringBuilder2 = stringBuilder3.toString();
                                stringBuilder3 = new StringBuilder();
                                stringBuilder3.append(stringBuilder2);
                                stringBuilder3.append(String.format("<token>%s</token>", new Object[]{token}));
                                stringBuilder2 = stringBuilder3.toString();
                                if (!TextUtils.isEmpty(purchaseData.userId)) {
                                    stringBuilder3 = new StringBuilder();
                                    stringBuilder3.append(stringBuilder2);
                                    stringBuilder3.append(String.format("<userid>%s</userid>", new Object[]{purchaseData.userId}));
                                    stringBuilder2 = stringBuilder3.toString();
                                }
                            }
                        } else {
                            // sku and token stay null whenever no purchase data is available. This
                            // later allows the parsed product-id list into the response.
                            sku = null;
                            token = null;
                        }
                    } else {
                        sku = null;
                        token = null;
                    }
                    // The skip flag is copied from the order state and is also passed into the
                    // response.
                    if (z2) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(stringBuilder2);
                        stringBuilder.append("<skip-message-queue>1</skip-message-queue>");
                        stringBuilder2 = stringBuilder.toString();
                    }
                    // Press-display services also send the advertising id and vendor id, plus the
                    // force-update flag when it is set.
                    if (service2.isPressDisplay()) {
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(stringBuilder2);
                        stringBuilder.append("<advertising-id>");
                        stringBuilder.append(AppComponent2.current().appSettings.advertisingId);
                        stringBuilder.append("</advertising-id>");
                        StringBuilder stringBuilder4 = new StringBuilder();
                        stringBuilder4.append(stringBuilder.toString());
                        stringBuilder4.append("<vendor-id>");
                        stringBuilder4.append(AppComponent2.current().appSettings.vendorId);
                        stringBuilder4.append("</vendor-id>");
                        stringBuilder2 = stringBuilder4.toString();
                        SharedPreferences sharedPreferences = AppComponent2.current().appContext.getSharedPreferences("BranchAnalytics", 0);
                        // The force flag is cleared as soon as it has been added, so only this one
                        // request carries it; apply saves it asynchronously.
                        if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(stringBuilder2);
                            stringBuilder.append("<force-update-ids>1</force-update-ids>");
                            stringBuilder2 = stringBuilder.toString();
                            sharedPreferences.edit().putBoolean("ForceUpdatingIds", false).apply();
                        }
                    }
                    // The start-element listeners must be attached before sendRequest, since each
                    // one collects its part of the response as the elements are parsed.
                    ServiceRequest serviceRequest = new ServiceRequest("get-issues", false, false);
                    serviceRequest.extraXml = stringBuilder2;
                    serviceRequest.responseElement.getChild("issue").setStartElementListener(new IssueStartListener(hashMap));
                    LinkedList linkedList = new LinkedList();
                    LinkedList<BundleProduct> linkedList2 = new LinkedList<>();
                    serviceRequest.responseElement.getChild("products").getChild("product-id").setStartElementListener(new ProductIdStartListener(date, linkedList));
                    serviceRequest.responseElement.getChild("internal-bundle-products").getChild("bundle").setStartElementListener(new ProductListListener(linkedList2, 1));
                    serviceRequest.responseElement.getChild("external-service").setStartElementListener(new XmlStartListener(hashMap));
                    // Synchronous request; 30000 is passed for both timeout arguments.
                    serviceRequest.sendRequest(service2, null, 30000, 30000);
                    // Product ids are kept only when at least one was parsed and neither sku nor
                    // token was read from purchase data; otherwise null is passed.
                    GetIssuesResponse getIssuesResponse2 = new GetIssuesResponse(hashMap, (linkedList.size() > 0 && sku == null && token == null) ? linkedList : null, linkedList2, service2, z, z2);
                    getIssuesResponse2.showAsLong = issueOrderHelper2.showAsLong;
                    // A result of "0" counts as success: the library is refreshed for the order's
                    // service while holding the manager's lock.
                    if ("0".equals(hashMap.get("result"))) {
                        LibraryManager libraryManager = issueOrderHelper2.libraryRepository;
                        Service service3 = issueOrderHelper2.orderState.service;
                        synchronized (libraryManager) {
                            libraryManager.updateService(service3, false);
                        }
                        LibraryManager libraryManager2 = issueOrderHelper2.libraryRepository;
                        IssueOrderHelper.OrderState orderState3 = issueOrderHelper2.orderState;
                        // The library item is matched by issue id and issue date. A null result
                        // skips clearing the flags and skips the wait.
                        MyLibraryItem findItem = libraryManager2.findItem(orderState3.issueId, orderState3.issueDate.date);
                        if (findItem != null) {
                            findItem.syncing = false;
                            findItem.refreshing = false;
                        }
                        // Wait up to 5 seconds for the issue to become available offline.
                        for (long j = 5000L; !Thread.currentThread().isInterrupted() && findItem != null && !findItem.isAvailableOffline() && j > 0L; j -= 250L) {
                            // Polls every 250 ms, at most 20 times (5000 / 250). It stops early on
                            // an interrupt, when the item is null, or once the item is
                            // offline-available. An interrupt during the sleep throws
                            // InterruptedException out of call.
                            Thread.sleep(250L);
                        }
                    } else {
                        CatalogQueryBuilder catalogQueryBuilder = issueOrderHelper2.issueRepository;
                        IssueOrderHelper.OrderState orderState4 = issueOrderHelper2.orderState;
                        CatalogItem findItem2 = catalogQueryBuilder.findItem(orderState4.service, orderState4.issueId);
                        // For any other result the catalog title is stored under issue-title, or
                        // an empty string when the catalog has no such item.
                        getIssuesResponse2.properties.put("issue-title", findItem2 != null ? findItem2.title : "");
                    }
                    return getIssuesResponse2;
                }
                return null;
        }
    }

    public IssueFetchCallable(IssueOrderHelper issueOrderHelper, int i) {
        this.kind = i;
        this.owner = issueOrderHelper;
    }
}
