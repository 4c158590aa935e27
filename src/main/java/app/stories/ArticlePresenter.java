package app.stories;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.catalog2.IssueDateFetcher;
import app.catalog2.LatestIssuesRepository;
import app.common.Resource;
import app.dravino.dispatch.ServiceProvider;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;

/**
 * The issue dates of one publication for its date picker: load() fetches them (get-issue-dates)
 * with the default service, dateUpdates carries each state of that load, and date is the issue
 * date the picker shows as chosen (the latest issue's until another is chosen).
 */
public final class ArticlePresenter {
    public final String cid;
    public final LatestIssuesRepository issueList;
    public final BehaviorSubject<Resource<List<IssueDateInfo>>> dateUpdates =
            BehaviorSubject.createDefault((Resource<List<IssueDateInfo>>) new Resource.Idle<List<IssueDateInfo>>());
    public Date date;
    public Disposable loadDisposable;

    public ArticlePresenter(String cid, LatestIssuesRepository issueList) {
        this.cid = cid;
        this.issueList = issueList;
    }

    /**
     * Starts one load at a time; a failure is published as an error the picker can retry from.
     */
    public void load() {
        if (dateUpdates.getValue() instanceof Resource.Loading) {
            return;
        }
        Service service = ServiceProvider.getDefault();
        dateUpdates.onNext(new Resource.Loading<List<IssueDateInfo>>(null));
        IssueDateFetcher fetcher = new IssueDateFetcher(Collections.singletonList(cid), new Pair<>(service, cid),
                false, issueList, new Ref.ObjectRef<Date>());
        loadDisposable = Single.fromCallable(fetcher)
                .subscribeOn(Schedulers.io())
                .subscribe(dates -> {
                            // until a date is chosen the picker shows the latest issue's
                            if (date == null && !dates.isEmpty()) {
                                date = Collections.max(dates, (a, b) -> a.date.compareTo(b.date)).date;
                            }
                            dateUpdates.onNext(new Resource.Success<>(dates));
                        },
                        error -> dateUpdates.onNext(new Resource.Error<List<IssueDateInfo>>(String.valueOf(error.getMessage()), true)));
    }
}
