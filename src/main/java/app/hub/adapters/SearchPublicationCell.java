/*
 * A publication cell for search results. It passes the search query to the base cell with every
 * flag false and filter mode All. After the base click handling runs, it deactivates the app's
 * analytics tracker.
 */
package app.hub.adapters;

import android.content.Context;
import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.catalog.cell.RoundedCornerCell;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

public final class SearchPublicationCell extends RoundedCornerCell {
	public SearchPublicationCell(CatalogItem newspaper,
						  io.reactivex.disposables.CompositeDisposable subscription, String searchQuery, int itemWidth, int itemHeight) {
		super(newspaper, subscription, searchQuery, itemWidth, itemHeight, false, false, false, NewspaperFilter.Mode.All);
	}

	@Override
	public void onClick(Context context, View v, boolean touch) {
		super.onClick(context, v, touch);

		// This runs after the base click handling, so the tracker is switched off only once that
		// handling has returned.
		AppComponent2.current().analyticsTracker.setActive(false);
	}
}
