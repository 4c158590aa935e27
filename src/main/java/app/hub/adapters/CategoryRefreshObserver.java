package app.hub.adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evsanor.dravino.android.core.Service;

import app.search.PublicationDetailsViewModel;

/**
 * The service spinner of the publication details screen: the service picked becomes the one the
 * screen shows.
 */
public final class CategoryRefreshObserver implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter<Service> adapter;
    public final PublicationDetailsViewModel viewModel;

    public CategoryRefreshObserver(ArrayAdapter<Service> adapter, PublicationDetailsViewModel viewModel) {
        this.adapter = adapter;
        this.viewModel = viewModel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Service service = adapter.getItem(position);
        // Picking the service already shown changes nothing.
        if (service != null && !service.equals(viewModel.currentServiceLiveData.getValue())) {
            viewModel.currentServiceLiveData.setValue(service);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
