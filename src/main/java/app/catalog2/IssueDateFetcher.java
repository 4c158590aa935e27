/*
 * Blocking task that asks a service for the issue dates of one catalog id and returns them sorted.
 * It sends a get-issue-dates request whose extra XML names the first cid, an optional end date and
 * an optional limit. It collects what the listeners on the response's date elements parse, sorts
 * it with Comparators.KIND_5 and, when an end date is set, drops later issues. IssueDateMapper
 * builds it when parseCids yields a single cid and runs it on the io scheduler.
 */
package app.catalog2;

import app.library.download.IssueDateRangeListener;
import app.auth.ElementTextListener;
import app.callback.Comparators;
import app.common.MutableValue;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import nn.Intrinsics;

import android.sax.Element;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class IssueDateFetcher implements Callable<List<IssueDateInfo>> {

    /**
     * Only the first element is sent; the list must be non-empty, as CollectionsKt.first throws
     * NoSuchElementException otherwise.
     */
    public final List<String> cids;
    /**
     * Its first component is the Service the request is sent to.
     */
    public final Pair key;
    /**
     * IssueDateMapper passes its refresh flag here, so only a refresh asks for a page-sized limit.
     */
    public final boolean useLimit;
    public final LatestIssuesRepository owner;
    /**
     * Holds a Date or null; IssueDateMapper fills it from lastLoadTimes only when not refreshing.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef endDate;

    public IssueDateFetcher(
            List<String> cids,
            Pair key,
            boolean useLimit,
            LatestIssuesRepository owner,
            kotlin.jvm.internal.Ref.ObjectRef endDate
    ) {
        this.cids = cids;
        this.key = key;
        this.useLimit = useLimit;
        this.owner = owner;
        this.endDate = endDate;
    }

    @Override
    public List<IssueDateInfo> call() throws Exception {

        List<String> cids = this.cids;
        Pair key = this.key;
        boolean useLimit = this.useLimit;
        LatestIssuesRepository owner = this.owner;
        kotlin.jvm.internal.Ref.ObjectRef endDate = this.endDate;

        Intrinsics.checkNotNullParameter(cids, "$cids");
        Intrinsics.checkNotNullParameter(key, "$key");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(endDate, "$endDate");

        String firstCid = (String) CollectionsKt.first(cids);
        Service service = (Service) key.getFirst();
        StringBuilder stringBuilder;
        String string;
        // A limit of 0 means no limit element is sent, and the same holds when pageSize is 0 or
        // negative.
        int limit = !useLimit ? 0 : owner.pageSize;
        Date date = (Date) endDate.element;
        // Example: cid "A1", an end date and pageSize 20 give
        // <CID>A1</CID><end-date>…</end-date><format>simple</format><limit>20</limit>; without a
        // date only the end-date element is left out.
        stringBuilder
                = new StringBuilder();
        stringBuilder.append("<CID>");
        stringBuilder.append(firstCid);
        stringBuilder.append("</CID>");
        string = stringBuilder.toString();

        if (date != null) {
            StringBuilder end = new StringBuilder(string).append("<end-date>");

            // Locale.US keeps the digits ASCII whatever the device locale is.
            end.append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
            end.append("</end-date>");

            string = end.toString();

            StringBuilder format = new StringBuilder(string).append(
                    "<format>simple</format>"
            );

            if (limit > 0) {
                format.append("<limit>");
                format.append(limit);
                format.append("</limit>");
            }

            string = format.toString();

        } else {
            StringBuilder format = new StringBuilder(string).append(
                    "<format>simple</format>"
            );

            if (limit > 0) {
                format.append("<limit>");
                format.append(limit);
                format.append("</limit>");
            }

            string = format.toString();
        }

        final ArrayList<IssueDateInfo> iIssueDateInfoList = new ArrayList<IssueDateInfo>();

        final MutableValue mutableCat = new MutableValue<>();

        iIssueDateInfoList.clear();

        final ServiceRequest request = new ServiceRequest("get-issue-dates", false, false);

        request.extraXml = string;

        // Listeners must be attached before sendRequest, because the list is read right after
        // sendRequest returns.
        final Element child = request.responseElement.getChild("date");

        final IssueDateRangeListener listener = new IssueDateRangeListener(
                mutableCat, iIssueDateInfoList, 1);

        child.setStartElementListener(listener);

        final ElementTextListener updateListener = new ElementTextListener(mutableCat, 22);

        child.setEndTextElementListener(updateListener);

        request.sendRequest(service, null, 30000, 30000);
        
        // The list is complete once sendRequest returns; sorting before filtering keeps the
        // filtered list in the same order.
        Collections.sort(iIssueDateInfoList, Comparators.KIND_5);

        // Keep only issues published on or before the end date.
        if (date != null) {
            ArrayList<IssueDateInfo> resultList = new ArrayList<IssueDateInfo>();

            Iterator itr = iIssueDateInfoList.iterator();
            while (itr.hasNext()) {
                Object next = itr.next();

                IssueDateInfo issueInfo = (IssueDateInfo) next;
                Date issueDate = issueInfo.date;
                if (!issueDate.after(date))
                    resultList.add(issueInfo);
            }
            return resultList;

        } else
            return iIssueDateInfoList;

    }
}
