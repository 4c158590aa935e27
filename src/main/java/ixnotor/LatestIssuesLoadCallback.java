package ixnotor;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.Resource;
import app.subscription.IxnoTorSubscription;
import app.view.PreferenceListAdapter;
import com.evsanor.dravino.android.view.LoadingStatusView;

/**
 * Shows the state of the subscriptions list: the wheel while loading, the list when it came, the
 * empty message when there is none, the error (with retry when it can help) when loading failed.
 */
public final class LatestIssuesLoadCallback implements Observer {
    public final IxnotorController controller;
    public final String emptyMessage;

    public LatestIssuesLoadCallback(IxnotorController controller, String emptyMessage) {
        this.controller = controller;
        this.emptyMessage = emptyMessage;
    }

    @Override
    public void onChanged(Object obj) {
        Resource<List<IxnoTorSubscription>> resource = (Resource<List<IxnoTorSubscription>>) obj;
        LoadingStatusView statusView = controller.statusView;
        RecyclerView list = controller.recyclerView;
        // The view may be gone while the view model still reports.
        if (resource == null || statusView == null || list == null) {
            return;
        }
        if (resource instanceof Resource.Loading) {
            statusView.showLoading(null);
            list.setVisibility(android.view.View.GONE);
        } else if (resource instanceof Resource.Error) {
            Resource.Error<List<IxnoTorSubscription>> error = (Resource.Error<List<IxnoTorSubscription>>) resource;
            statusView.showError(error.getRetryable(), error.getMessage());
            list.setVisibility(android.view.View.GONE);
        } else if (resource instanceof Resource.Success) {
            List<IxnoTorSubscription> subscriptions = resource.getData();
            ((PreferenceListAdapter) list.getAdapter()).submitList(subscriptions);
            if (subscriptions == null || subscriptions.isEmpty()) {
                statusView.showDefaultMessage(emptyMessage);
                list.setVisibility(android.view.View.GONE);
            } else {
                statusView.hide();
                list.setVisibility(android.view.View.VISIBLE);
            }
        }
    }
}
