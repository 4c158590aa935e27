/*
 * One LiveData Observer class whose mode selects what an OnboardingFragment does with each emitted
 * value: show a step, show an error dialog, set the continue button's state or text, carry out a
 * navigation event, or refresh a changed publication item or category in two sections. Every mode
 * ignores null values, and each casts the value to the type it expects, so an instance must be
 * registered only on LiveData of that type.
 */
package app.onboarding3;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import app.interests.model.Category;
import catalog.InterestSearchItem;
import app.common.ErrorEvent;
import app.di3.AppComponent2;
import app.dravino.dispatch.TaskRunnable;
import app.navigation.Navigator2;
import app.onboarding4.OnboardingNavigation;
import app.onboarding4.OnboardingSection;
import app.onboarding4.OnboardingViewModel;
import progress.ProgressState;
import app.ui.ReaderBaseActivity;
import app.ui.UiUtils;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.china.R;

import kotlin.UninitializedPropertyAccessException;

import nn.Intrinsics;

public final class LiveDataObserver implements Observer {
   /**
    * Modes 0 to 5 pick a branch; any other value treats emissions as Category updates.
    */
   public final int mode;
   public final OnboardingFragment fragment;

   public LiveDataObserver(OnboardingFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object value) {
      switch (this.mode) {
         case 0: {
            OnboardingFragment owner = this.fragment;
            OnboardingSection step = (OnboardingSection) value;
            Intrinsics.e(owner, "this$0");
            // Needs a created view; steps emitted while the fragment has no view are skipped.
            if (step != null && owner.getView() != null) {
               owner.showScreen(step);
            }
            break;
         }
         case 1: {
            Controller controller = this.fragment;
            ErrorEvent error = (ErrorEvent) value;
            Intrinsics.e(controller, "this$0");
            if (error != null) {
               // Uses the controller's current activity as the dialog host.
               UiUtils.showAlertDialog(error, controller.getActivity());
            }
            break;
         }
         case 2: {
            OnboardingFragment owner = this.fragment;
            Boolean flag = (Boolean) value;
            Intrinsics.e(owner, "this$0");
            if (flag != null) {
               owner.setContinueButtonState(flag, true);
            }
            break;
         }
         case 3: {
            Controller controller = this.fragment;
            String text = (String) value;
            Intrinsics.e(controller, "this$0");
            if (text != null) {
               View contentView = controller.getView();
               MaterialButton button;
               if (contentView == null) {
                  button = null;
               } else {
                  // The button is looked up in the current view on each emission; with no view or
                  // no button the text is dropped.
                  button = (MaterialButton) contentView.findViewById(R.id.continue_button);
               }

               if (button != null) {
                  button.setText(text);
               }
            }
            break;
         }
         case 4: {
            OnboardingFragment owner = this.fragment;
            OnboardingNavigation navigation = (OnboardingNavigation) value;
            Intrinsics.e(owner, "this$0");
            if (navigation != null) {
               // A screen result moves the main router, reports the activity result, and closes
               // the activity for any destination but back.
               if (navigation instanceof OnboardingNavigation.ScreenResult) {
                  OnboardingNavigation.ScreenResult screenResult = (OnboardingNavigation.ScreenResult) navigation;
                  String destination = screenResult.destination;
                  boolean hasChanges = screenResult.hasChanges;
                  Router router = owner.getMainRouter();
                  Navigator2 navigator = AppComponent2.current().getUserSettings();
                  if (router != null) {
                     // Only the two known destinations move the router; any other destination,
                     // including back, leaves it as is, and nothing moves when there is no main
                     // router.
                     if (Intrinsics.a(destination, "DESTINATION_SCREEN_LOCAL_STORE")) {
                        navigator.openCatalog(router, null);
                     } else if (Intrinsics.a(destination, "DESTINATION_SCREEN_HOME")) {
                        navigator.openHome(router);
                     }
                  }

                  // The result code is -1, Android's RESULT_OK, for every destination except
                  // DESTINATION_SCREEN_BACK, which gives 0, RESULT_CANCELED.
                  int resultCode = -1;
                  if (Intrinsics.a(destination, "DESTINATION_SCREEN_BACK")) {
                     resultCode = 0;
                  }

                  Intent data = new Intent();
                  // RESULT_HAS_CHANGES is sent with both result codes.
                  data.putExtra("RESULT_HAS_CHANGES", hasChanges);
                  owner.routeActivityResult(resultCode, data);
                  // Only an OK result closes the base activity.
                  if (resultCode == -1) {
                     ReaderBaseActivity activity = owner.getBaseActivity();
                     if (activity != null) {
                        activity.close(false);
                     }
                     // In the main activity, whose router held it, its start screen shows in place
                     // of the onboarding (which reports the status).
                     if (resultCode == -1 && owner.getActivity() instanceof com.evsanor.dravino.android.MainActivity) {
                        ((com.evsanor.dravino.android.MainActivity) owner.getActivity()).showStartScreen(false);
                     }
                  }

                  // Any result carrying changes invalidates ProgressState.current, whether or not
                  // the activity was closed.
                  if (hasChanges) {
                     ProgressState progressState = ProgressState.INSTANCE;
                     ProgressState.current.invalidate();
                  }
               } else if (navigation instanceof OnboardingNavigation.ActivityLaunch) {
                  try {
                     Navigator2 navigator = AppComponent2.current().getUserSettings();
                     Router router = owner.getCurrentRouter();
                     Intrinsics.c(router);
                     // Opens server login on the current router with the event's bundle and
                     // request code.
                     navigator.openServerLogin(router, ((OnboardingNavigation.ActivityLaunch) navigation).bundle, ((OnboardingNavigation.ActivityLaunch) navigation).requestCode);
                  } catch (UninitializedPropertyAccessException e) {
                     // Not ready yet, try again shortly
                     OnboardingViewModel viewModel = owner.getViewModel();
                     // The retry is a TaskRunnable for the view model posted 100 ms later on its
                     // mainHandler; only UninitializedPropertyAccessException is caught here.
                     viewModel.mainHandler.postDelayed(new TaskRunnable(viewModel), 100L);
                  }
               }
            }
            break;
         }
         case 5: {
            OnboardingFragment owner = this.fragment;
            InterestSearchItem item = (InterestSearchItem) value;
            Intrinsics.e(owner, "this$0");
            if (item != null) {
               // A changed publication item is refreshed in both the list and the search section
               // so either screen shows its new state.
               owner.refreshItem(item, OnboardingSection.Publications);
               owner.refreshItem(item, OnboardingSection.PublicationsSearch);
            }
            break;
         }
         default: {
            OnboardingFragment owner = this.fragment;
            Category category = (Category) value;
            Intrinsics.e(owner, "this$0");
            if (category != null) {
               // A changed category is refreshed the same way in the interests list and the
               // interests search section.
               owner.refreshItem(category, OnboardingSection.Interests);
               owner.refreshItem(category, OnboardingSection.InterestsSearch);
            }
         }
      }
   }
}
