package app.worker;

import app.search.PublicationsHubViewModel;

/**
 * Rebuilds the publications hub; posted to the main thread by PublicationsHubViewModel.postRefresh.
 */
public final class TaskRunnable implements Runnable {
    public final PublicationsHubViewModel viewModel;

    public TaskRunnable(PublicationsHubViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.buildHubItems();
    }
}
