/*
 * Handles the onboarding view model's asynchronous results through a single RxJava Consumer whose
 * type, fixed at construction, picks the branch. Types 0 and 2 pass loaded interest or publication
 * lists to the owner's setters. The error types log the throwable and write an error Resource into
 * one of the owner's LiveData fields, either fresh without data or built from the current value so
 * its data survives. Type 9 reacts to a ServiceAddedEvent, and any other type treats the value as
 * an OnboardingStatus. The owner's LiveData fields are the only state touched, and obj must match
 * the type the branch casts to.
 */
package app.onboarding4;

import androidx.lifecycle.MutableLiveData;

import app.common.Resource;

import app.onboarding2.OnboardingStatus;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import app.events.ServiceAddedEvent;

import java.util.List;

import nn.Intrinsics;

import io.reactivex.functions.Consumer;

/**
 * Consumer for the onboarding view model; {@code type} selects which result it handles.
 */
public final class OnboardingCallback implements Consumer {
    /**
     * Selects the branch in accept; 0 to 10 have their own cases and every other value falls to
     * the status branch.
     */
    public final int type;

    /**
     * View model whose setters and LiveData fields every branch writes to.
     */
    public final OnboardingViewModel owner;

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                OnboardingViewModel viewModel = this.owner;
                List interests = (List) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(interests, "interests");
                viewModel.setInterestResults(interests, true);
                return;
            }
            case 1: {
                OnboardingViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                // A fresh Error carrying null data, so any interests already held in
                // interestsResult are replaced rather than kept; case 3 does the same for
                // publicationsResult.
                viewModel.interestsResult.setValue(new Resource.Error<>(viewModel.resources.getString(R.string.onboarding_error_text), true, null, false, 12));
                return;
            }
            case 2: {
                OnboardingViewModel viewModel = this.owner;
                List publications = (List) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(publications, "publications");
                viewModel.setPublicationResults(publications, true);
                return;
            }
            case 3: {
                OnboardingViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                viewModel.publicationsResult.setValue(new Resource.Error<>(viewModel.resources.getString(R.string.onboarding_error_text), true, null, false, 12));
                return;
            }
            case 4: {
                OnboardingViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                // Cases 4, 5, 8 and 10 share this pattern: the target LiveData must already hold a
                // Resource, since both reads are null-checked, and the new value is
                // state.withError with the old data passed through. For example, if
                // publicationsSearchResult holds a Resource whose data is list L, it becomes
                // state.withError(message, true, L, false).
                MutableLiveData liveData = viewModel.publicationsSearchResult;
                Resource state = (Resource) liveData.getValue();
                Intrinsics.checkNotNull(state);
                String message = viewModel.resources.getString(R.string.onboarding_error_text);
                // Reads the same LiveData a second time to get the data that withError keeps.
                Object current = viewModel.publicationsSearchResult.getValue();
                Intrinsics.checkNotNull(current);
                liveData.setValue(state.withError(message, true, ((Resource) current).getData(), false));
                return;
            }
            case 5: {
                OnboardingViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                MutableLiveData liveData = viewModel.interestsResult;
                Resource state = (Resource) liveData.getValue();
                Intrinsics.checkNotNull(state);
                String message = viewModel.resources.getString(R.string.onboarding_error_text);
                Object current = viewModel.interestsResult.getValue();
                Intrinsics.checkNotNull(current);
                liveData.setValue(state.withError(message, true, ((Resource) current).getData(), false));
                return;
            }
            case 6: {
                OnboardingViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                // Cases 6 and 7 use the error_contacting_server text instead of
                // onboarding_error_text and, like cases 1 and 3, drop any existing data.
                viewModel.publicationsSearchResult.setValue(new Resource.Error<>(viewModel.resources.getString(R.string.error_contacting_server), true, null, false, 12));
                return;
            }
            case 7: {
                OnboardingViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                viewModel.interestsSearchResult.setValue(new Resource.Error<>(viewModel.resources.getString(R.string.error_contacting_server), true, null, false, 12));
                return;
            }
            case 8: {
                OnboardingViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                MutableLiveData liveData = viewModel.interestsSearchResult;
                Resource state = (Resource) liveData.getValue();
                Intrinsics.checkNotNull(state);
                String message = viewModel.resources.getString(R.string.onboarding_error_text);
                Object current = viewModel.interestsSearchResult.getValue();
                Intrinsics.checkNotNull(current);
                liveData.setValue(state.withError(message, true, ((Resource) current).getData(), false));
                return;
            }
            case 9: {
                OnboardingViewModel viewModel = this.owner;
                // The only branch that receives an event rather than a result list, a status or a
                // Throwable.
                ServiceAddedEvent it = (ServiceAddedEvent) obj;
                Intrinsics.checkNotNullParameter(viewModel, "$this_run");
                // Initialise only while one of the sources is still missing
                if (viewModel.interestsSource == null || viewModel.publicationsSource == null) {
                    Service service = it.service;
                    Intrinsics.checkNotNullExpressionValue(service, "it.service");
                    // init receives the event's service and loadCurrentStep runs after it; once
                    // both sources are non-null, later events do nothing.
                    viewModel.init(service);
                    viewModel.loadCurrentStep();
                }
                return;
            }
            case 10: {
                OnboardingViewModel viewModel = this.owner;
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                error.printStackTrace();
                MutableLiveData liveData = viewModel.publicationsResult;
                Resource state = (Resource) liveData.getValue();
                Intrinsics.checkNotNull(state);
                String message = viewModel.resources.getString(R.string.onboarding_error_text);
                Object current = viewModel.publicationsResult.getValue();
                Intrinsics.checkNotNull(current);
                liveData.setValue(state.withError(message, true, ((Resource) current).getData(), false));
                return;
            }
            default: {
                OnboardingViewModel viewModel = this.owner;
                // Reached for type 11 or above, or any negative type; a value that is not an
                // OnboardingStatus fails this cast with ClassCastException.
                OnboardingStatus status = (OnboardingStatus) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Intrinsics.checkNotNullParameter(status, "status");
                viewModel.registrationStatus.setValue(status);
                viewModel.updateContinueButton();
                return;
            }
        }
    }

    /**
     * Callers pass the type that matches the value the subscribed stream emits, since accept casts
     * obj according to it.
     */
    public OnboardingCallback(OnboardingViewModel onboardingViewModel, int type) {
        this.type = type;
        // The switch has only a default arm, so owner is assigned for every type value.
        switch (type) {
            default:
                owner = onboardingViewModel;
                return;
        }
    }
}
