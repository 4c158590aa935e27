/*
 * Forwards a country click from the country adapter to the filter view's current FilterListener as
 * a service selection.
 */
package app.publications.binding;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;

import app.hub.adapters.CountryAdapter;
import app.catalog3.Country;
import kotlin.jvm.internal.Intrinsics;

public final class NewspaperFilterListener implements CountryAdapter.OnCountryClickListener {
    public final PublicationsFilterView view;

    public NewspaperFilterListener(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    @Override
    public void onCountryClick(Country country, NewspaperFilter newspaperFilter) {
        // A null filter throws here; the country is passed on without a check, and with no
        // listener set, nothing happens.
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        final PublicationsFilterView.FilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onServiceSelected(country, newspaperFilter);
        }
    }
}
