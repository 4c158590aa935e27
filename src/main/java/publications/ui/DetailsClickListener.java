/*
 * Handles clicks on the publication details screen, with kind choosing the action. Kind 0 goes
 * back if the router's back stack has anything. Kind 1 flips the publication's favourite state.
 * Kind 2 opens the publication for reading and tracks a subscribe event. Any other kind opens the
 * date picker anchored to the clicked view. Each branch reads the controller's view model or
 * router at click time, not at construction.
 */
package publications.ui;

import android.view.View;

import androidx.lifecycle.q_2;

import accounts.ActionRunnable;

import app.article.TaggedCallback;
import app.common.IssueOrderHelper;
import app.di3.AppComponent2;
import app.search.PublicationDetailsViewModel;
import app.store.TaskDispatcher;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.publications.model.FavoriteStatus;

import nn.Intrinsics;
import io.reactivex.schedulers.Schedulers;

public final class DetailsClickListener implements View.OnClickListener {
    public final int kind;

    public final PublicationDetailsController controller;

    public DetailsClickListener(PublicationDetailsController publicationDetailsController, int kind) {
        this.kind = kind;
        this.controller = publicationDetailsController;
    }

    @Override
    public final void onClick(View view) {
        Service service;
        switch (this.kind) {
            case 0:
                PublicationDetailsController publicationDetailsController = this.controller;
                Intrinsics.e(publicationDetailsController, "this$0");
                // Nothing happens when the back stack is empty.
                if (publicationDetailsController.getRouter().getBackstackSize() > 0) {
                    publicationDetailsController.getRouter().popCurrentController();
                    return;
                }
                return;
            case 1:
                PublicationDetailsController publicationDetailsController2 = this.controller;
                Intrinsics.e(publicationDetailsController2, "this$0");
                PublicationDetailsViewModel publicationDetailsViewModel = publicationDetailsController2.viewModel;
                service = null;
                if (publicationDetailsViewModel == null) {
                    Intrinsics.l("viewModel");
                    throw null;
                }
                // The previous add-or-remove request is disposed first, so after quick repeated
                // taps only the last toggle's request keeps running.
                io.reactivex.disposables.Disposable disposable = publicationDetailsViewModel.subscription;
                if (disposable != null) {
                    disposable.dispose();
                }
                CatalogItem catalogItem = publicationDetailsViewModel.publicationLiveData.getValue();
                // With no publication loaded yet, the tap does nothing.
                if (catalogItem != null) {
                    // The flag is flipped in place and the new FavoriteStatus is posted before the
                    // server call starts, so the screen shows the change at once.
                    boolean z = !catalogItem.isSpecial;
                    catalogItem.isSpecial = z;
                    androidx.lifecycle.MutableLiveData<FavoriteStatus> favoriteStatusLiveData = publicationDetailsViewModel.favoriteStatusLiveData;
                    String str = catalogItem.title;
                    // A null title becomes an empty string in the status.
                    if (str == null) {
                        str = "";
                    }
                    favoriteStatusLiveData.postValue(new FavoriteStatus(z, str, false));
                    TaskDispatcher taskDispatcher = publicationDetailsViewModel.pageBuffer;
                    IssueOrderHelper.OrderState orderState = publicationDetailsViewModel.downloadRequest;
                    // Without a download request, the service stays null and addOrRemoveNewspaper
                    // is called with null.
                    if (orderState != null) {
                        service = orderState.service;
                    }
                    // The request runs on the IO scheduler. TaggedCallback runs on error and
                    // ActionRunnable on completion, both given the view model and the item. The
                    // Disposable is stored so the next tap can cancel it.
                    publicationDetailsViewModel.subscription = taskDispatcher.addOrRemoveNewspaper(service, catalogItem, catalogItem.isSpecial).subscribeOn(Schedulers.io()).doOnError(new TaggedCallback(publicationDetailsViewModel, catalogItem)).doOnComplete(new ActionRunnable(publicationDetailsViewModel, catalogItem)).subscribe();
                    return;
                }
                return;
            case 2:
                PublicationDetailsController publicationDetailsController3 = this.controller;
                Intrinsics.e(publicationDetailsController3, "this$0");
                NewspaperInfo newspaperInfo = new NewspaperInfo();
                PublicationDetailsViewModel publicationDetailsViewModel2 = publicationDetailsController3.viewModel;
                if (publicationDetailsViewModel2 != null) {
                    // The view model's cid is put in the title field of the NewspaperInfo handed
                    // to openPublication.
                    newspaperInfo.title = publicationDetailsViewModel2.cid;
                    publicationDetailsController3.openPublication(newspaperInfo, false, true, true);
                    // The event is tracked only after openPublication returns.
                    AppComponent2.current().analyticsTracker.trackEvent("subscribe_to_read");
                    return;
                }
                Intrinsics.l("viewModel");
                throw null;
            default:
                PublicationDetailsController publicationDetailsController4 = this.controller;
                Intrinsics.e(publicationDetailsController4, "this$0");
                Intrinsics.d(view, "view");
                publicationDetailsController4.showDatePicker(view);
                return;
        }
    }
}
