/*
 * Reacts to ViewPager2 page changes by mapping the position to a section of the adapter. It
 * retries the pending article search when the Articles section is newly entered, remembers that
 * section, and posts it to the view model's searchTermFeed.
 */
package publications.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;

import java.lang.ref.WeakReference;

import app.search.SearchViewModel;
import kotlin.collections.CollectionsKt;

public final class TabPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    @Override
    public void onPageSelected(int position) {
        PublicationsAdapter.PublicationsSection newDestination =
                (PublicationsAdapter.PublicationsSection) CollectionsKt.toList(adapter.sections).get(position);
        // currentDestination starts at All, so a first selection of Articles also triggers the
        // retry; a repeated selection of Articles right after Articles does not.
        if (newDestination != currentDestination
                && newDestination == PublicationsAdapter.PublicationsSection.Articles) {
            SearchViewModel vm = viewModelRef.get();
            if (vm != null) {
                vm.retryPendingArticleSearch();
            }
        }
        currentDestination = newDestination;

        SearchViewModel vm = viewModelRef.get();
        if (vm != null) {
            androidx.lifecycle.MutableLiveData<PublicationsAdapter.PublicationsSection> s = vm.searchTermFeed;
            if (s != null) {
                s.postValue(newDestination);
            }
        }
    }

    public PublicationsAdapter.PublicationsSection currentDestination = PublicationsAdapter.PublicationsSection.All;
    /**
     * Held weakly so this callback does not keep the view model reachable; both uses skip the work
     * once it is gone.
     */
    public final WeakReference<SearchViewModel> viewModelRef;
    public final PublicationsAdapter adapter;

    public TabPageChangeCallback(SearchFragment owner, PublicationsAdapter adapter) {
        super();
        this.adapter = adapter;
        this.viewModelRef = new WeakReference<SearchViewModel>(owner.viewModel);
    }
}
