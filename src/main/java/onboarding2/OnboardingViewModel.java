/*
 * Drives the onboarding UI through LiveData: events carries start, cancel and done signals, and
 * promptVisible tells the view whether to show a prompt. Show and hide each emit their event and
 * then OnboardingDone straight after. An active observer sees both values in order, while one that
 * starts observing later gets only the latest value, OnboardingDone. Because setValue is used,
 * these methods must run on the main thread.
 */
package onboarding2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.di3.AppComponent2;

import app.tasks2.TaskRunnable;

import io.reactivex.disposables.CompositeDisposable;

public final class OnboardingViewModel extends ViewModel {
    public Boolean cachedLoggedIn;
    public boolean promptShown;
    public final MutableLiveData<OnboardingEvent> events = new MutableLiveData<>();
    public final MutableLiveData<Boolean> promptVisible = new MutableLiveData<>();
    public Handler handler;
    public final Runnable hideRunnable;
    public final CompositeDisposable disposables;

    public OnboardingViewModel() {
        Looper looper = Looper.myLooper();
        // The handler is bound to the looper of the constructing thread, so the view model must be
        // created on a thread that has one.
        this.handler = new Handler(looper);
        this.hideRunnable = new TaskRunnable(this);
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onCleared() {
        this.disposables.clear();
    }

    public final void showOnboarding() {
        final Bundle bundle = new Bundle();
        final OnboardingEvent.OnboardingStartEvent value = new OnboardingEvent.OnboardingStartEvent(OnboardingEvent.OnboardingStep.OnboardingIntro, bundle, -1);
        this.events.setValue(value);
        this.events.setValue(OnboardingEvent.OnboardingDone.INSTANCE);
    }

    public final void hideOnboarding() {
        // Cancels any pending post of hideRunnable on this handler before the cancel is announced.
        this.handler.removeCallbacks(this.hideRunnable);
        final OnboardingEvent.OnboardingCancelled value = OnboardingEvent.OnboardingCancelled.INSTANCE;
        this.events.setValue(value);
        this.events.setValue(OnboardingEvent.OnboardingDone.INSTANCE);
    }

    /**
     * A new account came back from sign-up. It has not been through onboarding yet, so onboarding
     * starts without asking the server for its status.
     */
    public final void onServiceCreated() {
        showOnboarding();
    }

    public final void updatePrompt() {
        // The prompt is visible exactly when the database manager reports no logged-in user.
        this.promptVisible.setValue(!AppComponent2.current().getDbManager().isLoggedIn());
    }
}
