package tasks;

import android.util.Pair;

import app.search.PublicationsHubViewModel;

/**
 * Rebuilds the hub items on the handler's thread after a hub update arrived; the update itself
 * carries nothing the rebuild needs, the view model reads its sources again.
 */
public final class HubUpdateRunnable implements Runnable {
    public final PublicationsHubViewModel viewModel;
    public final Pair update;

    public HubUpdateRunnable(PublicationsHubViewModel viewModel, Pair update) {
        this.viewModel = viewModel;
        this.update = update;
    }

    @Override
    public void run() {
        viewModel.buildHubItems();
    }
}
