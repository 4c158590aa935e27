/*
 * Blocking task that asks a service for the issue dates of several CIDs and returns them sorted by
 * date. call() builds an XML request body from the CIDs, an optional end date, the repository's
 * page size when paging is on, and a skip offset. It sends the request with listeners attached to
 * each date element of the response, which fill a list. The list is then sorted and returned, so
 * the task is meant to run off the main thread.
 */
package app.catalog2;

import android.sax.Element;
import android.text.TextUtils;

import app.auth.ElementTextListener;
import app.common.MutableValue;
import app.library.download.IssueDateRangeListener;

import com.appboy.ui.IssueDateComparators;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import kotlin.Pair;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class IssueDatesCallable implements Callable {

    public final List cids;

    /**
     * A mutable holder read only inside call(), so the end date is whatever the holder contains
     * when the task runs, not when it is built.
     */
    public final ObjectRef endDate;

    public final boolean usePageSize;

    public final LatestIssuesRepository repository;

    public final int skip;

    /**
     * Only the first element is used here, as the service the request is sent to.
     */
    public final Pair key;

    @Override
    public final Object call() throws Exception {
        Date date = (Date) this.endDate.element;
        int pageSize;
        // When paging is off, pageSize stays 0, so no page-size is sent; an end date still is.
        // Example: cids [a, b], no end date, skip 0 gives "<CIDs>a,b</CIDs><skip>0</skip>".
        if (!this.usePageSize) {
            pageSize = 0;
        } else {
            pageSize = this.repository.pageSize;
        }
        Service service = (Service) this.key.getFirst();
        // Request body: the CIDs, then an optional end date and page size, then the offset
        String params = new StringBuilder("<CIDs>").append(TextUtils.join(",", this.cids)).append("</CIDs>").toString();
        // Example with paging on (pageSize 31), no end date, cids [a] and skip 31:
        // "<CIDs>a</CIDs><page-size>31</page-size><skip>31</skip>".
        if (pageSize > 0 || date != null) {
            if (date != null) {
                // Locale.US keeps the formatted digits and separators the same on every device
                // locale.
                params = new StringBuilder().append(params).append("<end-date>")
                        .append(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date))
                        .append("</end-date>").toString();
            }
            // With paging on, the page size is sent even when there is no end date.
            if (pageSize > 0) params = params + "<page-size>" + pageSize + "</page-size>";
        }
        String body = params + "<skip>" + this.skip + "</skip>";
        ArrayList list = new ArrayList<>();
        MutableValue current = new MutableValue<>();
        list.clear();
        ServiceRequest request = new ServiceRequest("get-multiple-issue-dates", false, false);
        request.extraXml = body;
        // Both listeners share current: the start listener receives it together with the result
        // list, and the text listener receives it alone, so each parsed date element ends up in
        // list.
        Element child = request.responseElement.getChild("date");
        child.setStartElementListener(new IssueDateRangeListener(current, list, 1));
        child.setEndTextElementListener(new ElementTextListener(current, 23));
        // Blocks the calling thread until the response has been parsed, which is why list is
        // complete when it is sorted below.
        request.sendRequest(service, null, 30000, 30000);
        Collections.sort(list, IssueDateComparators.BY_DATE);
        return list;
    }

    public IssueDatesCallable(List cids, ObjectRef endDate, boolean z, LatestIssuesRepository latestIssuesRepository, int i, Pair key) {
        this.cids = cids;
        this.endDate = endDate;
        this.usePageSize = z;
        this.repository = latestIssuesRepository;
        this.skip = i;
        this.key = key;
    }
}
