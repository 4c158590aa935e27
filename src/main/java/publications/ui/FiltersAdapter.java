package publications.ui;

import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

/**
 * The hub's filter buttons report to the screen that hosts the hub (LocalStoreHubController)
 * through FilterActionListener: a click on a filter, or the filter's list being opened.
 */
public final class FiltersAdapter {

    private FiltersAdapter() {
    }

    public interface FilterActionListener {
        void onFilterClicked(NewspaperFilter filter, View view);

        void onFilterOpened(NewspaperFilter filter, View view);
    }
}
