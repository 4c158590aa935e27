package app.catalog2.helpers;

import app.catalog.db.CatalogQueryBuilder;
import app.catalog2.LatestIssuesRepository;
import app.common.Resource;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Success side of LatestIssuesRepository.loadIssues. It takes the issue dates and the titles they
 * belong to, makes one item per issue (the title at that date), newest first, and publishes them
 * as the key's Success. The "nothing found" marker leaves the resource as it was before the load.
 * A load asked for while this one ran is started again.
 */
public final class IssuesLoadConsumer implements Consumer<Pair<List<IssueDateInfo>, List<CatalogItem>>> {
    public final LatestIssuesRepository owner;
    public final Pair<Service, String> key;
    public final List<CatalogItem> emptyResponse;
    public final boolean loadDates;
    public final Function1<? super Resource<List<CatalogItem>>, Unit> callback;
    public final BehaviorSubject<Resource<List<CatalogItem>>> subject;
    public final Resource<List<CatalogItem>> resource;

    public IssuesLoadConsumer(LatestIssuesRepository owner, Pair<Service, String> key, List<CatalogItem> emptyResponse, boolean loadDates,
                              Function1<? super Resource<List<CatalogItem>>, Unit> callback,
                              BehaviorSubject<Resource<List<CatalogItem>>> subject, Resource<List<CatalogItem>> resource) {
        this.owner = owner;
        this.key = key;
        this.emptyResponse = emptyResponse;
        this.loadDates = loadDates;
        this.callback = callback;
        this.subject = subject;
        this.resource = resource;
    }

    @Override
    public void accept(Pair<List<IssueDateInfo>, List<CatalogItem>> result) throws Exception {
        List<CatalogItem> newspapers = result.getSecond();
        Resource<List<CatalogItem>> next;
        if (newspapers == emptyResponse) {
            next = resource;
        } else {
            List<CatalogItem> issues = new ArrayList<>();
            List<IssueDateInfo> dates = result.getFirst();
            if (dates != null) {
                for (IssueDateInfo info : dates) {
                    CatalogItem title = titleOf(newspapers, info.cid);
                    if (title == null || info.date == null) continue;
                    CatalogItem issue = (CatalogItem) title.clone();
                    issue.issueDate = info.date;
                    if (info.expungeVersion != null) issue.expungeVersion = info.expungeVersion;
                    issue.issueVersion = info.issueVersion;
                    issues.add(issue);
                }
            }
            Collections.sort(issues, new CatalogQueryBuilder.DateSort());
            next = Resource.toSuccess(resource, issues, false, 2, null);
            if (loadDates) {
                // The first page sets the bound up to which a later full load reads dates.
                owner.lastLoadTimes.put(key, new Date());
            }
        }
        subject.onNext(next);
        callback.invoke(next);
        if (Boolean.TRUE.equals(owner.loadingFlags.remove(key))) {
            owner.loadIssues(key, callback, loadDates);
        }
    }

    /**
     * The title with the cid; dates without a cid belong to the only title loaded.
     */
    private static CatalogItem titleOf(List<CatalogItem> newspapers, String cid) {
        if (cid == null) {
            return newspapers.size() == 1 ? newspapers.get(0) : null;
        }
        for (CatalogItem item : newspapers) {
            if (cid.equalsIgnoreCase(item.cid)) return item;
        }
        return null;
    }
}
