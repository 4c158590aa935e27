package app.onboarding3;

import androidx.lifecycle.Observer;

import app.common.Resource;
import app.onboarding4.OnboardingSection;

/**
 * Observes one section's source and binds each new result to that section's list. A null result
 * is ignored, and nothing is bound while the fragment has no view.
 */
public final class ScreenObserver implements Observer<Resource> {
   public final OnboardingFragment fragment;
   public final OnboardingSection screen;

   public ScreenObserver(OnboardingFragment fragment, OnboardingSection screen) {
      this.fragment = fragment;
      this.screen = screen;
   }

   @Override
   @SuppressWarnings("unchecked")
   public void onChanged(Resource result) {
      if (result != null && this.fragment.getView() != null) {
         this.fragment.applyResultToAdapter(result, this.screen);
      }
   }
}
