/*
 * Holds a user profile repository and analytics tracker for an account screen, and exposes
 * premium, message and billing-info state as LiveData. Each read-only LiveData field is the same
 * object as its mutable counterpart, so a value set on the mutable field reaches that field's
 * observers.
 */
package app.service.rx;

import app.analytics2.CompositeTracker;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.dravino.android.registration.BillingInfoUiData;

import issues.repository.UserProfileRepository;

public final class AccountViewModel extends ViewModel {

    public final UserProfileRepository repository;
    public final CompositeTracker analytics;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public final MutableLiveData<Boolean> premiumState = new MutableLiveData<>();
    public final MutableLiveData<String> messageState = new MutableLiveData<>();
    public final MutableLiveData<BillingInfoUiData> billingInfoState = new MutableLiveData<>();

    public final LiveData<Boolean> premiumLiveData = premiumState;
    public final LiveData<String> messageLiveData = messageState;
    public final LiveData<BillingInfoUiData> billingInfoLiveData = billingInfoState;

    public AccountViewModel(UserProfileRepository repository, CompositeTracker analyticService) {
        super();

        this.repository = repository;
        this.analytics = analyticService;
    }

    @Override
    protected void onCleared() {
        // Disposes every subscription held in disposables when the view model is destroyed;
        // clear() leaves the container able to accept new ones.
        disposables.clear();
    }
}
