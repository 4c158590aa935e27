package app.hub.adapters;

import androidx.lifecycle.Observer;

import com.evsanor.dravino.android.core.Service;

import app.search.PublicationDetailsViewModel;
import kotlin.jvm.internal.Ref;

/**
 * Follows the service the publication details screen shows. When it changes, the title's
 * favourite state, its order state and its downloaded state are read again for the new service.
 */
public final class HubAdapter implements Observer<Service> {
    public final Ref.ObjectRef<Service> serviceRef;
    public final String cid;
    public final PublicationDetailsViewModel viewModel;

    public HubAdapter(Ref.ObjectRef<Service> serviceRef, String cid, PublicationDetailsViewModel viewModel) {
        this.serviceRef = serviceRef;
        this.cid = cid;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Service service) {
        // The first value is the service the screen was opened with; only a different one reloads.
        if (service == null || service.equals(serviceRef.element)) {
            return;
        }
        serviceRef.element = service;
        viewModel.loadFavoriteStatus(cid);
        // startDownload sets the order state that updateDownloadedState reads.
        viewModel.startDownload(cid);
        viewModel.updateDownloadedState();
    }
}
