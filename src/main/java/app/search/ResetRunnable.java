/*
 * An RxJava action on a PublicationsHubViewModel whose type picks the work. Type 0 rebuilds the
 * hub items, and any other value marks featured content as no longer loading.
 */
package app.search;

public final class ResetRunnable implements io.reactivex.functions.Action {
    public final int type;
    public final PublicationsHubViewModel viewModel;

    public ResetRunnable(PublicationsHubViewModel publicationsHubViewModel, int type) {
        this.type = type;
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                PublicationsHubViewModel hubViewModel = this.viewModel;
                hubViewModel.buildHubItems();
                return;
            }
            default: {
                PublicationsHubViewModel hubViewModel = this.viewModel;
                // postValue lets this run from any thread, and observers receive FALSE on the main
                // thread.
                hubViewModel.featuredLoadingState.postValue(Boolean.FALSE);
                return;
            }
        }
    }
}
