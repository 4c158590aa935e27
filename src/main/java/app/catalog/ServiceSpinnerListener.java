/*
 * Applies a service chosen in the order view's spinner to the current issue order. When its id
 * differs from the order's service, the order takes the new service and the choice is saved to
 * preferences under the issue id. Then the logo is refreshed, downloads are observed again and
 * pages are downloaded again.
 */
package app.catalog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.common.IssueOrderHelper;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.Service;

public class ServiceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final OrderView section;
    public final ArrayAdapter adapter;

    public ServiceSpinnerListener(OrderView section, ArrayAdapter adapter) {
        this.section = section;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Service service = (Service) adapter.getItem(i);

        DetailsPresenter presenter = (DetailsPresenter) section.presenter;
        IssueOrderHelper.OrderState order = presenter.state.issueRequest;
        // Services are compared by id, so selecting the same id again does nothing.
        if (order.service.serviceId != service.serviceId) {
            order.service = service;
            // An issue id of "abc" gives the key "Order-PreferService-abc", which stores the
            // service id as a long.
            AppComponent2.current().getBooksProvider().preferences.edit().putLong("Order-PreferService-" + order.issueId, service.serviceId).apply();
            presenter.updateBroughtByLogo();
            presenter.observeDownloads();

            presenter.downloadPages(null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
