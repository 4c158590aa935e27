/*
 * A Callable that runs one of three background jobs, chosen by which constructor built it. Kind 0
 * sends a bundle purchase request and returns its parsed result. Kind 1 resets an expired book
 * cache and returns an empty paged result. Kind 2 stores a comment report as an offline action.
 * The generic fields target, number, text and extra mean something different for each kind; each
 * constructor fixes the kind together with the types that call casts those fields to.
 */
package app.common;

import android.sax.Element;
import android.text.TextUtils;
import android.util.Pair;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.offline.action.OfflineAction;
import app.offline.action.ReportCommentAction;
import androidx.fragment.app.d0_2;
import app.books.DefaultBooksRepository;
import app.rx.EventBus;
import kotlin.collections.CollectionsKt;
import app.events.BundlePurchasedEvent;
import app.feedback.OfflineActionStore;
import purchase.CidPurchaseResult;
import purchase.ProductPurchaseResult;
import purchase.PurchaseResult;
import nn.Intrinsics;
import xml.ElementListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {

    /**
     * Set only by the constructors to 0, 1 or 2; any value other than 0 and 1 runs the
     * comment-report branch.
     */
    public final int kind;
    public final Object target;
    public final int number;
    public final String text;
    public final Object extra;

    @Override
    public final Object call() throws Exception {
        switch (this.kind) {
            case 0: {
                d0_2 purchaseHelper = (d0_2) this.target;
                int productId = this.number;
                String mainCid = this.text;
                Date issueDate = (Date) this.extra;
                Intrinsics.checkNotNullParameter(purchaseHelper, "this$0");
                // The service comes from the purchase helper's field a and must be non-null before
                // the request is built.
                Service service = (Service) purchaseHelper.a;
                Intrinsics.checkNotNullParameter(service, "service");
                Pair pair;
                // With a main cid, the request lists that one title; without it, the purchase goes
                // by product id alone.
                if (mainCid != null) {
                    pair = new Pair<>(mainCid, issueDate);
                } else {
                    pair = null;
                }
                List titles;
                if (pair == null) {
                    titles = null;
                } else {
                    titles = CollectionsKt.listOf(pair);
                }
                ServiceRequest request = new ServiceRequest("purchase-bundle", false, false);
                StringBuilder builder = new StringBuilder();
                builder.append("<product-id>");
                builder.append(productId);
                builder.append("</product-id>");
                builder.append("<confirmed>");
                builder.append(1);
                builder.append("</confirmed>");
                if (!TextUtils.isEmpty(null)) {
                    builder.append("<promocode>");
                    builder.append((String) null);
                    builder.append("</promocode>");
                }
                // hasTitles decides both whether cid elements are written and which result type
                // parses the response.
                boolean hasTitles = titles != null;
                if (hasTitles) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Intrinsics.checkNotNull(titles);
                    for (Pair title : (List<Pair>) titles) {
                        String cid = (String) title.first;
                        Date date = (Date) title.second;
                        // Only the cid equal to mainCid gets the main-title='1' attribute. For
                        // example, mainCid X with a date produces <cid main-title='1'
                        // issue-date="yyyy-MM-dd">X</cid>.
                        String openTag = Intrinsics.stringPlus("<cid ",
                                mainCid != null && Intrinsics.areEqual(mainCid, cid) ? "main-title='1'" : "");
                        // Dates are formatted as yyyy-MM-dd in the US locale, so the value does
                        // not depend on the device's locale.
                        if (date != null) {
                            builder.append(openTag);
                            builder.append(" issue-date=\"");
                            builder.append(format.format(date));
                            builder.append("\">");
                            builder.append(cid);
                            builder.append("</cid>");
                            continue;
                        }
                        builder.append(openTag);
                        builder.append(">");
                        builder.append(cid);
                        builder.append("</cid>");
                    }
                }
                PurchaseResult result;
                // A cid-based purchase parses into CidPurchaseResult, otherwise into
                // ProductPurchaseResult.
                if (hasTitles) {
                    result = new CidPurchaseResult();
                } else {
                    result = new ProductPurchaseResult();
                }
                // The response's elements feed result through android.sax end-text listeners. Each
                // element gets its own index, 0 for status through 6 for orderId, and the
                // listeners are attached before the request is sent so that parsing the response
                // can reach them.
                Element root = request.responseElement;
                root.getChild("status").setEndTextElementListener(new ElementListener(result, 0));
                root.getChild("full-price").setEndTextElementListener(new ElementListener(result, 1));
                root.getChild("discount").setEndTextElementListener(new ElementListener(result, 2));
                root.getChild("adjusted-price").setEndTextElementListener(new ElementListener(result, 3));
                root.getChild("price").setEndTextElementListener(new ElementListener(result, 4));
                root.getChild("challengeUrl").setEndTextElementListener(new ElementListener(result, 5));
                root.getChild("orderId").setEndTextElementListener(new ElementListener(result, 6));
                String body = builder.toString();
                // The request puts the authentication before this body, so the
                // checkout-challenge-support element sits after the purchase elements.
                request.extraXml = body + "<checkout-challenge-support>1</checkout-challenge-support>";
                request.sendRequest(service, null, 30000, 30000);
                // A successful purchase is also published on the event bus as a
                // BundlePurchasedEvent before the result is returned.
                if (result.isSuccess()) {
                    EventBus bus = EventBus.instance;
                    BundlePurchasedEvent event = new BundlePurchasedEvent(result);
                    bus.events.onNext(event);
                }
                return result;
            }
            case 1: {
                // The filter is only checked for null; the result does not depend on it.
                DefaultBooksRepository repository = (DefaultBooksRepository) this.target;
                NewspaperFilter filter = (NewspaperFilter) this.extra;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(filter, "$newspaperFilter");
                // Resets the book source's cache when it has expired, then returns a
                // BookPagedResult built with null arguments.
                repository.bookSource.resetCacheIfExpired();
                Objects.requireNonNull(repository.bookSource);
                return new BookPagedResult(null, null, null, 7, null);
            }
            default: {
                String text = this.text;
                String target = (String) this.target;
                int number = this.number;
                Service service = (Service) this.extra;
                // text, target and number go into the action in that order.
                ReportCommentAction action = new ReportCommentAction(text, target, number);
                // Whatever the store finds is cast, so it must be a ReportCommentAction or null.
                OfflineAction existing = (ReportCommentAction) OfflineActionStore.find(action, service);
                // An existing matching report is updated under its own id; otherwise the action is
                // inserted as a new entry.
                return existing == null ? OfflineActionStore.insert(service, action) : OfflineActionStore.update(service, action, existing.actionId);
            }
        }
    }

    /**
     * Kind 0: target is the purchase helper, number the product id, text the main cid (may be
     * null) and extra the issue date.
     */
    public TaskCallable(d0_2 target, int number, String text, Date extra) {
        this.kind = 0;
        this.target = target;
        this.number = number;
        this.text = text;
        this.extra = extra;
    }

    /**
     * Kind 2: target here is a String, and extra is the service the report is stored for.
     */
    public TaskCallable(String text, String target, int number, Service extra) {
        this.kind = 2;
        this.text = text;
        this.target = target;
        this.number = number;
        this.extra = extra;
    }

    /**
     * Kind 1: target is the repository and extra the newspaper filter.
     */
    public TaskCallable(DefaultBooksRepository target, int number, String text, NewspaperFilter extra) {
        this.kind = 1;
        this.target = target;
        this.number = number;
        this.text = text;
        this.extra = extra;
    }
}
