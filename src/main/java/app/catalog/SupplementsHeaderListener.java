/*
 * Opens the catalog filter screen listing supplements when "see all" is tapped on a publications
 * header. Only a header whose section has the Supplements type does anything. The filter is built
 * from the header title, a publication, that publication's service if the database finds it, and
 * fixed flags, then handed to the navigator together with the order screen's router.
 */
package app.catalog;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView;

import java.util.Objects;

import app.di.AppComponent;
import app.catalog3.FilterFactory;

public final class SupplementsHeaderListener implements PublicationsHeaderView.HeaderListener {
    public final OrderView owner;
    public final DetailsState.Section2 holder;
    public final PublicationsHeaderView headerView;
    public final CatalogItem publication;

    @Override
    public final void onSeeAllClick() {
        OrderView orderView = this.owner;
        DetailsState.Section2 section = this.holder;
        PublicationsHeaderView headerView = this.headerView;
        CatalogItem catalogItem = this.publication;
        // Throws NullPointerException before any work if the owner is null.
        Objects.requireNonNull(orderView);
        if (section.type == DetailsState.Section2.SectionType.Supplements) {
            NewspaperFilter filter = FilterFactory.create();
            filter.setTitle(String.valueOf(headerView.getTitle()));
            // The publication itself is used when it has supplements; otherwise the section's
            // first issue is used, which needs the section's issues list to be non-empty.
            if (catalogItem.hasSupplements()) {
                filter.newspaper = catalogItem;
            } else {
                filter.newspaper = section.issues.get(0);
            }
            // A service name with no match in the database leaves the filter's service unset
            // instead of failing.
            if (catalogItem.getServiceName() != null) {
                Service service = AppComponent.current().getDbManager().findService(catalogItem.getServiceName());
                if (service != null) {
                    filter.setService(service);
                }
            }
            filter.withSupplements = true;
            filter.withNewspapers = false;
            filter.setSort(NewspaperFilter.SortType.Rate);
            // The order screen's controller holds the router; once the screen is gone there is none.
            Router router = orderView.listener == null ? null : orderView.listener.viewController.getRouter();
            AppComponent.current().getNavigator().openCatalogFilter(router, filter, true, false);
        }
    }

    public SupplementsHeaderListener(OrderView owner, DetailsState.Section2 holder, PublicationsHeaderView headerView,
            CatalogItem publication) {
        this.owner = owner;
        this.holder = holder;
        this.headerView = headerView;
        this.publication = publication;
    }
}
