/*
 * Zero-argument Kotlin function that calls retryLoad on the fragment's view model and returns
 * Unit, the same work RefreshAction does.
 */
package app.onboarding3;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class RetryAction extends Lambda implements Function0 {
   public final OnboardingFragment fragment;

   public RetryAction(OnboardingFragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public Object invoke() {
      this.fragment.getViewModel().retryLoad();
      return Unit.INSTANCE;
   }
}
