/*
 * Handles results for the detail screen of one publication. As a consumer, kind 0 treats the
 * object as a catalog update and reloads the favorite status. Any other kind treats it as a
 * changed service, restarts the download, then reloads issue details and the downloaded state. As
 * a bi-consumer it takes a loaded catalog item together with its error, publishes the item and its
 * favorite status, then starts watching the issue list while that list is still empty.
 */
package app.search;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.model.FavoriteStatus;

import app.common.NullableValue;
import app.common.Resource;
import app.events.CatalogUpdatedEvent;
import app.events.ServiceChangedEvent2;
import app.ui3.BundleUtils;

import java.util.List;

import kotlin.Pair;
import nn.Intrinsics;

public final class FavoriteActionCallback implements io.reactivex.functions.Consumer, io.reactivex.functions.BiConsumer {
    public final int kind;
    public final PublicationDetailsViewModel viewModel;
    public final String cid;

    public FavoriteActionCallback(PublicationDetailsViewModel this$0, String $cid, int i) {
        this.kind = i;
        this.viewModel = this$0;
        this.cid = $cid;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PublicationDetailsViewModel this$0 = this.viewModel;
                String $cid = this.cid;
                CatalogUpdatedEvent removedEvent = (CatalogUpdatedEvent) obj;
                Intrinsics.e(this$0, "this$0");
                Intrinsics.e($cid, "$cid");
                // A catalog update only reloads the favorite status. The changed-service branch
                // also restarts the download and reloads issue details.
                this$0.loadFavoriteStatus($cid);
                return;
            default:
                PublicationDetailsViewModel this$02 = this.viewModel;
                String $cid2 = this.cid;
                ServiceChangedEvent2 updatedEvent = (ServiceChangedEvent2) obj;
                Intrinsics.e(this$02, "this$0");
                Intrinsics.e($cid2, "$cid");
                this$02.startDownload($cid2);
                this$02.loadIssueDetails();
                this$02.updateDownloadedState();
                return;
        }
    }

    @Override
    public final void accept(Object p1, Object p2) {
        PublicationDetailsViewModel this$0 = this.viewModel;
        String $cid = this.cid;
        NullableValue value = (NullableValue) p1;
        Throwable throwable = (Throwable) p2;
        Intrinsics.e(this$0, "this$0");
        Intrinsics.e($cid, "$cid");
        // A failed load or an empty value stops here, so neither live data is touched and no issue
        // observation starts.
        if (value == null || value.value == null) {
            return;
        }
        CatalogItem ci = (CatalogItem) value.value;
        this$0.publicationLiveData.postValue(ci);
        String title = ci.title;
        // A missing title becomes an empty string, and the last flag of the status is always false
        // here.
        this$0.favoriteStatusLiveData.postValue(new FavoriteStatus(ci.isSpecial, title == null ? "" : title, false));
        // The service the issues are loaded for (loadPublication's key): details opened without a
        // service name, as by an order link, list the default service's issues.
        Service service = this$0.getServiceOrDefault();
        if (service != null) {
            Pair key = new Pair<>(service, $cid);
            Resource<List<CatalogItem>> resources = this$0.getIssueList().getIssuesValue(key);
            List<CatalogItem> issues = resources.getData();
            boolean issuesListEmpty = issues == null || issues.isEmpty();
            // Observation starts only when the cached list is empty yet the resource reports a
            // value state. For example, an empty list with that state attaches the updater, while
            // a non-empty list leaves the existing issues alone.
            if (issuesListEmpty && BundleUtils.hasValueState(resources)) {
                this$0.getIssueList().observeIssues(key, new NewspapersUpdateLambda(this$0));
            }
        }
    }
}
