/*
 * Switches the tablet filter panel between its filter list and its titles list, and starts a title
 * search for the titles list; it runs when posted by LocalStoreAdapter.refreshTitle. The search
 * text is the adapter filter's query or, when that is empty, the title of the last
 * LocalStoreDetailedList in the activity's view flipper. Searches run on the io scheduler and
 * report back to the TitlesAdapter on the main thread.
 */
package com.evsanor.dravino.android.localstore;

import android.text.TextUtils;
import android.view.View;

import com.newsstand.android.app.search.SearchRepository;
import com.newsstand.android.app.store.TitlesAdapter;
import app.toolkit.android.ui.util.DeviceUtils;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RefreshTitleTask implements Runnable {

    public final LocalStoreAdapter adapter;

    public RefreshTitleTask(LocalStoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Does nothing on phones.
        if (DeviceUtils.isTablet()) {
            List<String> titles = new ArrayList<>();

            for (int i = 0; i < adapter.callbacks.list.getActivityViewFlipper().getChildCount(); i++) {
                View v = adapter.callbacks.list.getActivityViewFlipper().getChildAt(i);
                if (v instanceof LocalStoreDetailedList) {
                    titles.add(((LocalStoreDetailedList) v).getTitle());
                }
            }

            FilterPanelController filterPanel = adapter.callbacks.list.filterPanel;
            // without filter entries the panel switches to the titles list
            int s = adapter.getItemCount() > 0 ? 0 : 1;

            NewspaperFilter filter = adapter.filter;

            // The displayed child is changed only when it differs from the target: 0 for the
            // filter list, 1 for the titles list.
            if (s != filterPanel.panelView.getSwitcher().getDisplayedChild()) {
                filterPanel.panelView.getSwitcher().setDisplayedChild(s);
            }
            if (s == 1) {
                final TitlesAdapter titlesAdapter = (TitlesAdapter) filterPanel.panelView.getListLayout2().getAdapter();
                if (titlesAdapter != null) {
                    // Any search still pending from an earlier run is disposed before a new one
                    // may start.
                    titlesAdapter.disposables.clear();
                    String title = filter.query;
                    if (TextUtils.isEmpty(title)) {
                        // With no query and flipper pages titled A then B, the text becomes " B",
                        // with a leading space; with no such pages it is the empty string.
                        int position = titles.size() - 1;

                        title = "";

                        if (position >= 0) {
                            title = title + " " + titles.get(position);
                        }
                    }
                    final String searchText = title;
                    // A search starts only when the text differs from the one last stored on the
                    // titles adapter, and the new text is stored before the result arrives.
                    if (!searchText.equals(titlesAdapter.text)) {
                        titlesAdapter.text = searchText;
                        titlesAdapter.disposables.add(Single.fromCallable(new SearchRepository.QueryLoader(searchText))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(result -> titlesAdapter.onTitlesLoaded(result),
                                        error -> titlesAdapter.onTitlesError(error)));
                    }
                }
            }
        }
    }
}
