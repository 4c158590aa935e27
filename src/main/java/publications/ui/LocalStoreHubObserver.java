package publications.ui;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.LoadingStatusView;

import android.view.View;

import app.search.PublicationsHubViewModel;
import app.search.SearchState;

/**
 * Kind 0 follows the service events: a service whose catalog is ready (Idle) reloads the hub.
 * Kind 1 follows the loading flag: the status view shows while a new service's catalog loads.
 */
public final class LocalStoreHubObserver implements androidx.lifecycle.Observer<Object> {
    public final LocalStoreHubController controller;
    public final int kind;

    public LocalStoreHubObserver(LocalStoreHubController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            // The null that follows each event is the consumed state.
            if (value instanceof SearchState.Idle) {
                PublicationsHubViewController hub = controller.publicationsHubController;
                PublicationsHubViewModel viewModel = hub == null ? null : hub.publicationsViewModel;
                if (viewModel != null) {
                    viewModel.reset();
                    viewModel.loadCategories(true);
                    viewModel.buildHubItems();
                }
            }
            return;
        }
        View view = controller.getView();
        LoadingStatusView statusView = view == null ? null : (LoadingStatusView) view.findViewById(R.id.hub_loading_status_view);
        if (statusView == null) {
            return;
        }
        if (Boolean.TRUE.equals(value)) {
            statusView.setVisibility(View.VISIBLE);
            statusView.showLoading(null);
        } else {
            statusView.hide();
        }
    }
}
