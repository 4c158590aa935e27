/*
 * Adapter observer that, for each inserted item range, schedules a one-shot ScrollAnimationPreDraw
 * on the RecyclerView so the new cells animate after layout but before they are drawn, passing
 * itself so the pre-draw step can read the single-column flag.
 */
package app.onboarding3;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollAnimationListener extends RecyclerView.AdapterDataObserver {
   public final RecyclerView recyclerView;
   public final OnboardingFragment fragment;
   public final boolean singleColumn;

   public ScrollAnimationListener(RecyclerView.Adapter<?> adapter, RecyclerView recyclerView, OnboardingFragment fragment) {
      super();
      this.recyclerView = recyclerView;
      this.fragment = fragment;
      // The adapter must implement ItemMetrics or this cast throws ClassCastException; the flag is
      // read only once, here.
      this.singleColumn = ((ItemMetrics) adapter).isSingleColumn();
   }

   @Override
   public void onItemRangeInserted(int positionStart, int itemCount) {
      RecyclerView view = this.recyclerView;
      if (view != null) {
         ViewTreeObserver observer = view.getViewTreeObserver();
         if (observer != null) {
            observer.addOnPreDrawListener(new ScrollAnimationPreDraw(this.recyclerView, this.fragment, positionStart, itemCount, this));
         }
      }
   }
}
