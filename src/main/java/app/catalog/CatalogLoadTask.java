/*
 * Runs one of three steps on a DetailsPresenter, chosen by taskId. Branch 0 finishes showing a
 * loaded issue and starts a rate-sorted newspaper query. Branch 1 fills in the order request's
 * subscription info and its pending and supplement flags. Any other id resets the page state and
 * subscribes to the issue list for the request's service and issue id. Each branch reads and
 * writes the presenter's shared state and issueRequest directly, and async results reach
 * DetailsCallback on the main thread, with subscriptions kept in the presenter's disposable
 * groups.
 */
package app.catalog;


import kotlin.Pair;

import app.catalog3.FilterFactory;
import app.di3.AppComponent2;
import app.issues.IssueLookup;
import app.common.CallbackDispatcher;
import app.common.IssueOrderHelper;
import app.common.Resource;
import app.common.SubscriptionState;
import app.publication.tasks.SubscriptionRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Iterator;
import java.util.List;



/**
 * As an Action it takes no arguments, so the branch to run and the presenter it acts on are both
 * fixed at construction.
 */
public final class CatalogLoadTask implements Action {
    public final int taskId;
    public final DetailsPresenter owner;

    public CatalogLoadTask(DetailsPresenter owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Ids other than 0 and 1, negatives included, all take the default branch.
        switch (taskId) {
            case 0: {
                DetailsPresenter presenter = owner;
                DetailsState state = presenter.state;
                CatalogItem selectedIssue = state.selectedIssue;
                // Both the selected issue and the request's service must be present; if either is
                // null the branch drops through to onIssueUnavailable.
                if (selectedIssue != null) {
                    Service service = state.issueRequest.service;
                    if (service != null) {
                        state.loading = false;
                        // Switch to the child issue that belongs to the requested service, if any
                        childSearch: {
                            // The search runs only when the selected issue's lastUpdateTime
                            // differs from serviceId and it has children. The first child whose
                            // lastUpdateTime equals serviceId replaces selectedIssue, and if none
                            // matches, the labeled break leaves selectedIssue unchanged. For
                            // example, children with values 5, 7, 9 and serviceId 7 stop at the
                            // second child.
                            if (selectedIssue.lastUpdateTime != service.serviceId && selectedIssue.getChildIssues() != null) {
                                Iterator<CatalogItem> iterator = presenter.state.selectedIssue.getChildIssues().iterator();
                                CatalogItem child;
                                long childUpdateTime;
                                DetailsState currentState;
                                do {
                                    if (!iterator.hasNext()) {
                                        break childSearch;
                                    }

                                    child = iterator.next();
                                    childUpdateTime = child.lastUpdateTime;
                                    currentState = presenter.state;
                                } while (childUpdateTime != currentState.issueRequest.service.serviceId);
                                currentState.selectedIssue = child;
                            }
                        }

                        // These calls run after the child search, so the settings holder, the page
                        // download and the binding all see the final selectedIssue.
                        presenter.settingsHolder.onIssueLoaded(presenter.context, presenter.state.selectedIssue);
                        presenter.downloadPages(null);
                        presenter.bindIssue();
                        ((OrderView) presenter.view).dismissProgress();
                        CompositeDisposable supplementDisposables = presenter.supplementDisposables;
                        // The follow-up query asks for the latest issue's newspapers in strict
                        // mode, sorted by rate, and limited to the state's service only when one
                        // is set.
                        NewspaperFilter filter = FilterFactory.createFilter();
                        DetailsState currentState = presenter.state;
                        filter.newspaper = currentState.latestIssue;
                        Service stateService = currentState.service;
                        if (stateService != null) {
                            filter.setService(stateService);
                        }

                        filter.strictMode = true;
                        filter.setSort(NewspaperFilter.SortType.Rate);
                        io.reactivex.Single newspapers = AppComponent2.current().getNewspaperProvider().loadNewspapers(filter);
                        CallbackDispatcher mapper = CallbackDispatcher.INSTANCE;
                        // Mapping runs on the computation scheduler and the result is delivered on
                        // the Android main thread, so DetailsCallback is invoked on the UI thread.
                        io.reactivex.Single mapped = newspapers.map(mapper).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                        DetailsCallback callback = new DetailsCallback(presenter, 13);
                        // ON_ERROR_MISSING supplies no handler of its own, so a failure goes to
                        // RxJava's global error handler.
                        Consumer onError = Functions.ON_ERROR_MISSING;
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(callback, onError);
                        mapped.subscribe(observer);
                        // The observer is itself the disposable, so adding it to
                        // supplementDisposables lets it be disposed together with the rest of that
                        // group.
                        supplementDisposables.add(observer);
                        // Returning here skips onIssueUnavailable, which runs only on the null
                        // paths above.
                        return;
                    }
                }

                presenter.onIssueUnavailable();
                break;
            }
            case 1: {
                DetailsPresenter presenter = owner;
                IssueOrderHelper.OrderState request = presenter.state.issueRequest;
                // issueInfo is filled only when it is absent: the service's own subscription is
                // preferred, and SubscriptionRepository is queried only when that is null.
                if (request.issueInfo == null) {
                    Service service = request.service;
                    SubscriptionState subscription = service.getSubscription();
                    if (subscription != null) {
                        request.issueInfo = subscription;
                    } else {
                        request.issueInfo = SubscriptionRepository.fetchSubscriptionStatus(service);
                    }
                }

                IssueOrderHelper.OrderState pendingRequest = presenter.state.issueRequest;
                // isPending is true when IssueLookup finds an entry for the request's issue id and
                // service.
                pendingRequest.isPending = IssueLookup.find(pendingRequest.issueId, pendingRequest.service) != null;
                // Supplement checks run only for a top-level selected issue and a non-empty issue
                // list; otherwise includeSupplements keeps its previous value. This branch expects
                // selectedIssue to be set.
                if (!presenter.state.selectedIssue.isSubIssue() && !presenter.state.issues.isEmpty()) {
                    DetailsState state = presenter.state;
                    // includeSupplements starts true and is cleared by the first issue that
                    // IssueLookup doesn't find, which also ends the loop. For issues A, B, C with
                    // B missing, C is never looked up.
                    state.issueRequest.includeSupplements = true;
                    Iterator<CatalogItem> iterator = state.issues.iterator();

                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        CatalogItem issue = iterator.next();
                        IssueOrderHelper.OrderState currentRequest = presenter.state.issueRequest;
                        currentRequest.includeSupplements = currentRequest.includeSupplements && IssueLookup.find(issue.cid, currentRequest.service) != null;
                    } while (presenter.state.issueRequest.includeSupplements);
                }
                break;
            }
            default: {
                DetailsPresenter presenter = owner;
                // Issue state is cleared first. The (service, issueId) issues are then observed and
                // their first page loaded; the subscription is added to `disposables`.
                presenter.pageState.clear();
                IssueOrderHelper.OrderState request;
                // The request's service and issue id form one key, used both to fetch the subject
                // and to start observing it.
                Pair<Service, String> key = new Pair<>((request = presenter.state.issueRequest).service, request.issueId);
                Observable<Resource<List<CatalogItem>>> pages = presenter.pageState.getIssuesSubject(key);
                presenter.pageState.observeIssues(key, null);
                // The subscription is made only after observeIssues has been called, and updates
                // reach a DetailsCallback built with 10 on the main thread.
                presenter.disposables.add(pages.subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DetailsCallback(presenter, 10), Functions.ON_ERROR_MISSING));
            }
        }

    }
}
