/*
 * One click listener class whose action code picks among four behaviours: 0 advances or finishes
 * the current onboarding step, 1 opens search for the current section, 2 delegates back
 * navigation, and any other code retries loading. Every branch works through the
 * OnboardingFragment's OnboardingViewModel, reading its currentStep LiveData and changing step,
 * search state or finish state there.
 */
package app.onboarding3;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di3.AppComponent2;
import app.onboarding2.OnboardingManager;
import app.onboarding2.OnboardingStatus;
import app.onboarding4.OnboardingSection;
import app.onboarding4.OnboardingViewModel;

import com.evsanor.dravino.android.onboarding.layout.AlignedFlowLayoutManager;

import nn.Intrinsics;

public final class CellClickAction implements View.OnClickListener {
   /**
    * Selects the branch in onClick; every value other than 0, 1 and 2 falls to retryLoad.
    */
   public final int action;
   public final OnboardingFragment fragment;

   public CellClickAction(OnboardingFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch (this.action) {
         case 0: {
            OnboardingFragment owner = this.fragment;
            Intrinsics.e(owner, "this$0");
            OnboardingViewModel viewModel = owner.getViewModel();
            // A null current step makes the click do nothing.
            OnboardingSection step = (OnboardingSection) viewModel.currentStep.getValue();
            if (step != null) {
               switch (step) {
                  // Publications step: saves the book selection, reports status if it was unsaved
                  // before, then leaves the flow.
                  case Publications:
                     // Read before save() so the status is reported only on the transition from
                     // unsaved to saved.
                     boolean notSaved = !AppComponent2.current().getBooksProvider().isSaved();
                     OnboardingManager manager = OnboardingManager.instance;
                     Intrinsics.c(OnboardingManager.instance);
                     AppComponent2.current().getBooksProvider().save();
                     if (notSaved) {
                        OnboardingManager current = OnboardingManager.instance;
                        Intrinsics.c(current);
                        current.reportStatus(false);
                     }

                     // Edit mode returns a result; otherwise a ready DB manager finishes
                     // onboarding, and if it is not ready the onboarding screen is shown instead.
                     if (viewModel.isEditMode()) {
                        viewModel.finishWithResult();
                     } else {
                        if (AppComponent2.current().getDbManager().isReady()) {
                           viewModel.finishOnboarding();
                           // Leaves the switch so showOnboardingScreen is skipped.
                           break;
                        }

                        viewModel.showOnboardingScreen();
                     }
                     break;
                  case Interests:
                     // Continue is switched off first; updateContinueEnabled recomputes it once
                     // the step has changed.
                     viewModel.canContinue.setValue(Boolean.FALSE);
                     // Finishing early needs both edit mode and a COMPLETED registration status;
                     // otherwise the flow moves forward.
                     if (viewModel.isEditMode() && viewModel.registrationStatus.getValue() == OnboardingStatus.COMPLETED) {
                        viewModel.finishWithResult();
                     } else {
                        OnboardingSection nextStep = null;
                        OnboardingSection currentStep = (OnboardingSection) viewModel.currentStep.getValue();
                        // Interests are followed by the publications step
                        if (currentStep == OnboardingSection.Interests) {
                           nextStep = OnboardingSection.Publications;
                        }

                        // nextStep stays null when currentStep is no longer Interests, so the step
                        // is left unchanged.
                        if (nextStep != null) {
                           // Order matters: set the step, then recompute enablement, load the
                           // step's content and refresh the button.
                           viewModel.currentStep.setValue(nextStep);
                           viewModel.updateContinueEnabled();
                           viewModel.loadCurrentStep();
                           viewModel.updateContinueButton();
                        }
                     }
                     break;
                  default:
                     break;
               }
            }
            break;
         }
         case 1: {
            OnboardingFragment owner = this.fragment;
            Intrinsics.e(owner, "this$0");
            // Action 1 stores the middle visible adapter position of the current section's list in
            // pageIndex before switching to a search step.
            RecyclerView recyclerView = owner.getRecyclerView((OnboardingSection) owner.getViewModel().currentStep.getValue());
            Integer middlePosition;
            RecyclerView.LayoutManager layoutManager;
            if (recyclerView != null && (layoutManager = recyclerView.getLayoutManager()) != null) {
               int position;
               if (layoutManager instanceof AlignedFlowLayoutManager) {
                  AlignedFlowLayoutManager flowManager = (AlignedFlowLayoutManager) layoutManager;
                  position = flowManager.getFirstVisiblePosition();
                  // Midpoint of the first and last visible positions by integer division, e.g. 4
                  // and 11 give 7.
                  position = (position + flowManager.getLastVisiblePosition()) / 2;
               } else if (layoutManager instanceof GridLayoutManager) {
                  GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                  position = gridManager.findFirstVisibleItemPosition();
                  // GridLayoutManager reports -1 for both when nothing is visible, which gives -1
                  // here.
                  position = (position + gridManager.findLastVisibleItemPosition()) / 2;
               } else {
                  // Any other layout manager falls back to position 0.
                  position = 0;
               }

               middlePosition = position;
            } else {
               // No RecyclerView or no layout manager leaves this null, and pageIndex then becomes
               // 0.
               middlePosition = null;
            }

            OnboardingViewModel viewModel = owner.getViewModel();
            int pageIndex;
            if (middlePosition != null) {
               pageIndex = middlePosition.intValue();
            } else {
               pageIndex = 0;
            }

            viewModel.pageIndex = pageIndex;
            // Clearing searchQuery makes the search step start without a previous query.
            viewModel.searchQuery = null;
            // Publications goes to PublicationsSearch; any other step, including a search step,
            // goes to InterestsSearch.
            if ((OnboardingSection) viewModel.currentStep.getValue() == OnboardingSection.Publications) {
               viewModel.setStep(OnboardingSection.PublicationsSearch);
            } else {
               viewModel.setStep(OnboardingSection.InterestsSearch);
            }
            break;
         }
         case 2: {
            OnboardingFragment owner = this.fragment;
            Intrinsics.e(owner, "this$0");
            owner.getViewModel().onBackPressed();
            break;
         }
         default: {
            OnboardingFragment owner = this.fragment;
            Intrinsics.e(owner, "this$0");
            owner.getViewModel().retryLoad();
         }
      }
   }
}
