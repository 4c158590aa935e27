/*
 * Dispatches view-model callbacks for the publication details screen by kind. Kind 0 checks a
 * sponsorship pair and, when it qualifies, fetches extra sponsor info whose result comes back
 * through a kind 1 handler. Kinds 2 to 4 react to order requests, subscription resources and
 * search results. Kinds 5 to 7 write the loading, success and error states of the title, and any
 * other kind records a subscription state. Every branch reads or writes fields of the shared view
 * model.
 */
package app.search;

import android.util.Pair;

import app.common.IssueOrderHelper;
import app.common.Resource;
import app.common.SubscriptionState;
import app.di3.AppComponent2;
import app.feed2.HotspotManager;
import app.sponsorship.SponsorshipInfo;
import app.sponsorship.MirovikInfo;
import app.ui.UiUtils;
import app.ui3.BundleUtils;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.dravino.android.core.Service;

import nn.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public final class HubEventHandler implements HotspotManager.StateObserver {
    public final int kind;
    public final PublicationDetailsViewModel viewModel;

    public HubEventHandler(PublicationDetailsViewModel publicationDetailsViewModel, int i) {
        this.kind = i;
        this.viewModel = publicationDetailsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        boolean value = false;
        switch (i) {
            case 0:
                PublicationDetailsViewModel this$0 = this.viewModel;
                Pair pair = (Pair) obj;
                Intrinsics.e(this$0, "this$0");
                Service service = AppComponent2.current().serviceRegistry().findService(null);
                // Fetches only when the service found for a null name exists and is in trial, and
                // the first element of the pair is the primary sponsor with notifications on;
                // otherwise the event is dropped.
                if (service != null && service.trialActive && ((SponsorshipInfo) pair.first).isPrimarySponsor() && ((SponsorshipInfo) pair.first).notificationEnabled) {
                    io.reactivex.disposables.CompositeDisposable $this$addTo$iv = this$0.disposables;
                    io.reactivex.Single $this$observeOn$iv = AppComponent2.current().getAnalyticsManager().getMirovikInfo(service, ((SponsorshipInfo) pair.first).mirovikId).observeOn(AndroidSchedulers.mainThread());
                    HubEventHandler handler = new HubEventHandler(this$0, 1);
                    io.reactivex.functions.Consumer onError = Functions.ON_ERROR_MISSING;
                    // The observer is added to the view model's disposables, so clearing them
                    // cancels a fetch still in flight; errors go to RxJava's default missing-error
                    // handler.
                    io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(handler, onError);
                    $this$observeOn$iv.subscribe(observer);
                    $this$addTo$iv.add(observer);
                }
                return;
            case 1:
                PublicationDetailsViewModel this$02 = this.viewModel;
                MirovikInfo sponsorshipStatus = (MirovikInfo) obj;
                Intrinsics.e(this$02, "this$0");
                SponsorshipInfo sponsorshipInfo = AppComponent2.current().getAnalyticsManager().currentInfo;
                // isBusy becomes true only when the fetched info is non-null and the current
                // sponsorship is still primary with notifications on; the subscribed flag is
                // posted as true either way.
                this$02.isBusy = sponsorshipStatus != null && sponsorshipInfo.isPrimarySponsor() && sponsorshipInfo.notificationEnabled ? true : value;
                this$02.isSubscribedLiveData.postValue(Boolean.TRUE);
                return;
            case 2:
                PublicationDetailsViewModel this$03 = this.viewModel;
                IssueOrderHelper.OrderRequest orderRequest = (IssueOrderHelper.OrderRequest) obj;
                Intrinsics.e(this$03, "this$0");
                // The content of the order request is not read; any request triggers a reload.
                this$03.loadIssueDetails();
                return;
            case 3:
                PublicationDetailsViewModel this$04 = this.viewModel;
                Resource it = (Resource) obj;
                Intrinsics.e(this$04, "this$0");
                // Only an error that arrives while a refresh is running posts the subscribed flag;
                // every other resource is ignored.
                if (BundleUtils.isError(it) && this$04.isRefreshing.get()) {
                    this$04.isSubscribedLiveData.postValue(Boolean.TRUE);
                    return;
                }
                return;
            case 4:
                PublicationDetailsViewModel this$05 = this.viewModel;
                Resource resource = (Resource) obj;
                Intrinsics.e(this$05, "this$0");
                // setValue, unlike the postValue calls above, must be called on the main thread.
                this$05.searchResultsLiveData.setValue(resource);
                return;
            case 5:
                PublicationDetailsViewModel this$06 = this.viewModel;
                io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
                Intrinsics.e(this$06, "this$0");
                MutableLiveData<Resource<String>> mutableLiveData = this$06.titleLiveData;
                // Receiving the disposable means the title load has just been subscribed, so the
                // title shows an empty loading state until case 6 or 7 replaces it.
                Resource.LoadResultEmpty loadResultEmpty = new Resource.LoadResultEmpty<>(null, false, 3);
                mutableLiveData.postValue(loadResultEmpty);
                return;
            case 6:
                PublicationDetailsViewModel this$07 = this.viewModel;
                String s = (String) obj;
                Intrinsics.e(this$07, "this$0");
                MutableLiveData<Resource<String>> mutableLiveData2 = this$07.titleLiveData;
                Intrinsics.d(s, "it");
                // A loaded title replaces the loading state with a success holding the string.
                Resource.Success success = new Resource.Success<>(s, false, 2);
                mutableLiveData2.setValue(success);
                return;
            case 7:
                PublicationDetailsViewModel this$08 = this.viewModel;
                Throwable throwable = (Throwable) obj;
                Intrinsics.e(this$08, "this$0");
                MutableLiveData<Resource<String>> mutableLiveData3 = this$08.titleLiveData;
                Intrinsics.d(throwable, "it");
                // The throwable is turned into a connection-error resource using the view model's
                // resources.
                Resource connectionError = UiUtils.connectionError(throwable, this$08.resources);
                mutableLiveData3.setValue(connectionError);
                return;
            default:
                PublicationDetailsViewModel this$09 = this.viewModel;
                SubscriptionState subscriptionState = (SubscriptionState) obj;
                Intrinsics.e(this$09, "this$0");
                IssueOrderHelper.OrderState orderState = this$09.downloadRequest;
                // Without a pending download request the state is not stored, but the subscribed
                // flag is still posted.
                if (orderState != null) {
                    orderState.issueInfo = subscriptionState;
                }
                this$09.isSubscribedLiveData.postValue(Boolean.TRUE);
                return;
        }
    }
}
