/*
 * Receives the outcome of an issue load for a PublicationDetailsViewModel. The flags given at
 * construction decide which LiveData a failure updates.
 */
package app.search;

import app.common.IssueLoader;
import app.common.IssueOrderHelper;

public final class SearchCallback implements IssueLoader.LoadCallback {
    public final PublicationDetailsViewModel viewModel;
    public final boolean isRefresh;
    public final boolean isFiltered;
    public final IssueOrderHelper.OrderState pageState;

    public SearchCallback(PublicationDetailsViewModel publicationDetailsViewModel, boolean isRefresh, boolean isFiltered, IssueOrderHelper.OrderState orderState) {
        this.viewModel = publicationDetailsViewModel;
        this.isRefresh = isRefresh;
        this.isFiltered = isFiltered;
        this.pageState = orderState;
    }

    @Override
    public void onSuccess(String str) {
        this.viewModel.isDownloadingLiveData.postValue(Boolean.FALSE);
        // A refresh clears isPending and any other load sets it; for example, isRefresh false
        // gives isPending true.
        this.pageState.isPending = !this.isRefresh;
        this.viewModel.updateDownloadedState();
        // The string from the loader is posted through errorMessageLiveData even on success.
        this.viewModel.errorMessageLiveData.postValue(str);
    }

    @Override
    public void onFailure() {
        this.viewModel.isDownloadingLiveData.postValue(Boolean.FALSE);
        // Outside a refresh, a failure only ends the downloading state. A filtered refresh reports
        // an error, and an unfiltered one reports the download as complete.
        if (this.isRefresh) {
            if (this.isFiltered) {
                this.viewModel.isErrorLiveData.postValue(Boolean.TRUE);
            } else {
                this.viewModel.downloadCompleteLiveData.postValue(Boolean.TRUE);
            }
        }
    }
}
