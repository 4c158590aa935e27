/*
 * Close handler for the search view that routes closing through the view model's onBackPressed,
 * the same path as action 2 of CellClickAction.
 */
package app.onboarding3;

import com.evsanor.dravino.android.search.SearchView;

public final class SearchCloseListener extends SearchView.CloseListener {
   public final OnboardingFragment fragment;

   public SearchCloseListener(OnboardingFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void onClose() {
      this.fragment.getViewModel().onBackPressed();
   }
}
