/*
 * Click handler for suggested placeholder strings in a StringListAdapter that puts the tapped text
 * into the toolbar's search view, passing true along with the query.
 */
package app.onboarding3;

import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.search.SearchView;

import nn.Intrinsics;

public final class SearchPlaceholderListener implements StringListAdapter.OnItemClickListener {
   public final OnboardingFragment fragment;

   public SearchPlaceholderListener(OnboardingFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(String placeholder) {
      Intrinsics.e(placeholder, "placeholder");
      ViewGroup toolbar = this.fragment.toolbar;
      // Does nothing when the fragment has no toolbar or the toolbar holds no search view.
      if (toolbar != null) {
         SearchView searchView = (SearchView) toolbar.findViewById(R.id.toolbar_search_view);
         if (searchView != null) {
            searchView.setQuery(placeholder, true);
         }
      }
   }
}
