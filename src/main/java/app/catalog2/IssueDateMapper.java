/*
 * Turns a loaded list of catalog items into a Single carrying the items together with issue date
 * information. The marker list and a truly empty list short-circuit to a Pair with a null first
 * component, without any request. Otherwise the end date comes from lastLoadTimes unless
 * refreshing, and the key's cids choose the fetch: IssueDatesCallable for several cids,
 * IssueDateFetcher otherwise. The fetch runs on the io scheduler, and its result is mapped by a
 * DataMapper built from the items.
 */
package app.catalog2;

import app.common.Resource;
import app.article.model.DataMapper;
import io.reactivex.Single;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import io.reactivex.functions.Function;
import nm.SingleJust;
import nn.Intrinsics;
import io.reactivex.schedulers.Schedulers;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class IssueDateMapper implements Function<List<CatalogItem>, Single> {

    public final List<CatalogItem> emptyResponse;
    public final LatestIssuesRepository owner;
    public final Pair key;
    public final Resource<List<CatalogItem>> resource;
    public final boolean refresh;

    public IssueDateMapper(
            List<CatalogItem> emptyCatalogResponse,
            LatestIssuesRepository owner,
            Pair key,
            Resource<List<CatalogItem>> resource,
            boolean refresh
    ) {
        this.emptyResponse     = emptyCatalogResponse;
        this.owner        = owner;
        this.key          = key;
        this.resource     = resource;
        this.refresh      = refresh;
    }

    @Override
    public Single apply(List<CatalogItem> value) {

        List<CatalogItem> emptyResponse = this.emptyResponse;
        LatestIssuesRepository owner = this.owner;
        Pair returnValue = this.key;
        Resource<List<CatalogItem>> resource = this.resource;
        boolean refresh = this.refresh;

        List<CatalogItem> newspapers = value;

        Single single;

        Intrinsics.checkNotNullParameter(emptyResponse, "$emptyCatalogResponse");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(returnValue, "$key");
        Intrinsics.checkNotNullParameter(resource, "$resource");
        Intrinsics.checkNotNullParameter(newspapers, "newspapers");

        // Identity, not equality: only the exact marker instance takes this branch and is passed
        // on unchanged, while an empty query result goes to the next branch and becomes EmptyList.
        if (newspapers == emptyResponse) {
            single = new SingleJust<>(
                    new Pair<>(null, emptyResponse));
        } else if (newspapers.size() == 0) {
            single = new SingleJust<>(
                    new Pair<>(null, EmptyList.INSTANCE));
        } else {
            kotlin.jvm.internal.Ref.ObjectRef<Date> endDate = new kotlin.jvm.internal.Ref.ObjectRef<>();

            // A refresh leaves endDate null, so the fetch is not cut off at the last load's date.
            if (!refresh) {
                Map map = owner.lastLoadTimes;
                Date date = (Date)map.get(returnValue);
                if (date != null) {
                    Date d = date;
                    endDate.element = d;
                }
            }
            Callable callable;
            List<String> cids = owner.parseCids(returnValue);
            if (cids.size() > 1) {
                // Number of loaded items that share the issue date of the first one.
                int isFirst = 0;
                // resource is the cached state for this key; with no data yet the count stays 0.
                List<CatalogItem> items = (List<CatalogItem>)resource.getData();
                if (items != null && !items.isEmpty()) {
                    // The date comes from the last element of the cached data, and the reversed
                    // walk still visits every item, so the count covers all items with that date,
                    // not only a trailing run; example: dates [B, A, B] give B and a count of 2.
                    Date firstIssueDate = ((CatalogItem) CollectionsKt.last(items)).issueDate;
                    Intrinsics.checkNotNullParameter(items, "<this>");
                    java.util.List reversed = kotlin.collections.CollectionsKt.asReversed(items);
                    java.util.Iterator itr = reversed.iterator();
                    while (itr.hasNext()) {
                        Object next = itr.next();
                        CatalogItem cat = (CatalogItem) next;
                        Date issueDate = cat.issueDate;
                        if (Intrinsics.areEqual(issueDate, firstIssueDate))
                            ++isFirst;
                    }
                }
                callable = new IssueDatesCallable (
                        cids, endDate, refresh, owner, isFirst, returnValue);
            } else {
                callable = new IssueDateFetcher (
                        cids, returnValue, refresh, owner, endDate);
            }

            // subscribeOn moves the blocking callable to the io scheduler, and the map runs on
            // that same thread.
            single = new SingleFromCallable<>(callable).subscribeOn(Schedulers.io()).map (
                        new DataMapper(newspapers, 1));
        }
        return single;
    }

}
