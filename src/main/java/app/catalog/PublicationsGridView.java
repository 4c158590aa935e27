/*
 * A publications section inside OrderView that lays issues out as a grid for subscriptions and as
 * a carousel otherwise. Cell sizes come from dimension resources, and the span count depends on
 * screen size and orientation. Each cell the adapter creates has a click that either picks a new
 * date for the issue already being ordered or moves the order presenter to a different catalog
 * item, reloading issues and downloads. After either path the order view is scrolled back to the
 * top.
 */
package app.catalog;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.catalog.cell.RoundedCornerCell;
import app.common.IssueOrderHelper;
import adapters.PublicationGridAdapter;
import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.view.PublicationsSectionView;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PublicationsGridView extends PublicationsSectionView {
    public final OrderView host;
    /**
     * True gives a grid; false gives a carousel, and the adapter receives the negated value as its
     * third argument.
     */
    public final boolean subscribed;
    public final boolean showTitles;

    public PublicationsGridView(OrderView host, Context context, boolean forSubscriptions, boolean showTitles) {
        super(context);
        this.host = host;
        this.subscribed = forSubscriptions;
        this.showTitles = showTitles;
    }

    @Override
    public boolean isCarousel() {
        return !subscribed;
    }

    @Override
    public int getCellHeight() {
        // Both cell sizes are read from the host's context resources as whole pixel offsets.
        return host.context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_height);
    }

    @Override
    public int getCellWidth() {
        return host.context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width);
    }

    @Override
    public int getGridEdgePadding() {
        // Tablets drop the edge padding; other devices keep the base section's value.
        if (host.isTablet) {
            return 0;
        } else {
            return super.getGridEdgePadding();
        }
    }

    @Override
    public int getGridSpanCount() {
        boolean wide;
        // Gives one column only for a tablet on an extra-large screen in portrait. A phone gets 2
        // because wide is false but it is not a tablet. A normal-size tablet in portrait gets 2
        // through the else branch. An extra-large tablet in landscape gets 2 because wide is true.
        if (UiUtils.isExtraLargeScreen() || !host.isTablet || !UiUtils.isPortrait(host.context)) {
            wide = host.isTablet && !UiUtils.isPortrait(host.context);
        } else {
            wide = true;
        }
        if (host.isTablet && !wide) {
            return 1;
        }
        return 2;
    }

    @Override
    public PublicationGridAdapter createAdapter(String title, Point availableArea, NewspaperFilter.Mode filter) {
        // Cells created below read showDate and showDownload from this adapter, so both are assigned
        // before the adapter is returned.
        PublicationGridAdapter adapter = new PublicationGridAdapter(title, availableArea, !subscribed, subscription, filter) {
            @Override
            public RoundedCornerCell createPublicationCell(CatalogItem catalogItem) {
                // Each cell takes the available area's width and height as separate ints, plus the
                // adapter's showDate and showDownload values at the time the cell is made.
                return new RoundedCornerCell(catalogItem, subscription, title, availableArea.x, availableArea.y, showDate, false, showDownload, filter) {
                    @Override
                    public void onClick(Context context, View view, boolean fromPlusButton) {
                        IssueContract orderPresenter = PublicationsGridView.this.host.presenter;
                        CatalogItem item = catalogItem;
                        // The host's presenter must be an DetailsPresenter, or this cast throws
                        // ClassCastException.
                        DetailsPresenter presenter = (DetailsPresenter) orderPresenter;
                        DetailsState state = presenter.state;
                        // The clicked item becomes the selected issue before either branch runs,
                        // so both branches read it back from state.
                        state.selectedIssue = item;
                        // For the item already being ordered, only the issue date changes and the
                        // loaded list of dates is kept.
                        if (item.cid.equals(state.issueRequest.issueId)) {
                            Date issueDate = presenter.state.selectedIssue.issueDate;
                            List<IssueDateInfo> issueDates = presenter.state.issueDates;
                            // Reuse the loaded issue date entry for this date when there is one
                            IssueDateInfo selected = null;
                            if (issueDates != null) {
                                Iterator<IssueDateInfo> iterator = issueDates.iterator();
                                // The search stops at the first entry whose date equals the
                                // selected issue's date. With three loaded dates and the item
                                // dated on the second, that second entry is passed on.
                                while (selected == null && iterator.hasNext()) {
                                    IssueDateInfo info = iterator.next();
                                    if (info.date.equals(issueDate)) {
                                        selected = info;
                                    }
                                }
                            }
                            // When the list is null or has no matching date, a fresh entry is
                            // built from the date alone.
                            presenter.selectIssue(selected != null ? selected : new IssueDateInfo(issueDate), true);
                        } else {
                            // For a different item, the settings holder is told first. Then the
                            // order is moved to the item's cid, and the date is taken from the
                            // item. issueDates is cleared before loadIssues, so the earlier item's
                            // dates are not matched by a later click.
                            presenter.settingsHolder.onItemSelected(presenter.context, item);
                            IssueOrderHelper.OrderState order = presenter.state.issueRequest;
                            CatalogItem selectedItem = presenter.state.selectedIssue;
                            order.issueId = selectedItem.cid;
                            presenter.setIssueDate(new IssueDateInfo(selectedItem));
                            presenter.state.issueDates = null;
                            presenter.loadIssues();
                            presenter.observeDownloads();
                        }

                        // The presenter's view must be an OrderView; either scroll view may be
                        // null, and each one present is reset to the top.
                        OrderView orderView = (OrderView) presenter.view;
                        NestedScrollView scrollView = orderView.scrollView;
                        if (scrollView != null) {
                            scrollView.scrollTo(0, 0);
                        }
                        View landScrollView = orderView.landScrollView;
                        if (landScrollView != null) {
                            landScrollView.scrollTo(0, 0);
                        }
                    }
                };
            }

            @Override
            public ThumbnailView createThumbnailView(ViewGroup parent) {
                ThumbnailView cell = super.createThumbnailView(parent);
                // When titles are hidden, each thumbnail shows the issue date in place of the
                // title.
                if (!PublicationsGridView.this.showTitles) {
                    cell.setReplaceTitleWithDate(true);
                }
                return cell;
            }
        };
        // Both flags are read from the base section's state once, when the adapter is created.
        adapter.showDate = getHaveIssues();
        adapter.showDownload = getLinkedService();
        return adapter;
    }

}
