/*
 * Declares what a details view shows: an issue with a chosen date, its state when online or
 * offline, and the follow button.
 */
package app.catalog;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

public interface DetailsView {
    void showIssueDate(CatalogItem catalogItem, IssueDateInfo issueDateInfo);

    void showIssueState(CatalogItem catalogItem, boolean isOffline);

    void showFollowButton(boolean visible);

    interface DetailsViewMarker { }
}
