/*
 * Routes search view text to the view model: typed text is debounced by 500 ms, while submitted or
 * cleared text is applied at once.
 */
package app.onboarding3;

import android.text.TextUtils;

import app.callback.ActionRunnable;
import app.onboarding4.OnboardingViewModel;

import com.evsanor.dravino.android.search.SearchView;

public final class SearchQueryListener extends SearchView.QueryListener {
   public final OnboardingFragment fragment;

   public SearchQueryListener(OnboardingFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public boolean onQueryTextChange(String query) {
      OnboardingViewModel viewModel = this.fragment.getViewModel();
      // Cancelling first means only the latest keystroke's pending search can run.
      viewModel.cancelPendingSearch();
      // Empty or null text skips the delay, so a cleared field is applied immediately.
      if (TextUtils.isEmpty(query)) {
         viewModel.onSearchQueryChanged(query);
      } else {
         // Debounce typing before running the search
         ActionRunnable pendingSearch = new ActionRunnable(viewModel, query);
         viewModel.pendingSearch = pendingSearch;
         viewModel.delayHandler.postDelayed(pendingSearch, 500L);
      }

      return true;
   }

   @Override
   public boolean onQueryTextSubmit(String query) {
      this.fragment.getViewModel().onSearchQueryChanged(query);
      return true;
   }
}
