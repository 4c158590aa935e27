/*
 * Exposes a LiveData flag that is true only while nothing is loading, refreshing or failing,
 * driven by three streams of ProgressState.EMPTY. The constructor subscribes a StateConsumer to
 * each stream on the main thread, so each emission recomputes the flag through canAccess(). All
 * three subscriptions go into one CompositeDisposable, which onCleared empties. Every direct read
 * of a Boolean from ProgressState.EMPTY treats null as false.
 */
package app.account.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.MutableValue;

import progress.ProgressState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public final class StatusViewModel extends ViewModel {
    public final MutableLiveData<Boolean> accessState = new MutableLiveData<>();
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    {
        // Instance initializers run before the constructor body, so the flag already holds a value
        // before any subscription exists.
        this.accessState.setValue(canAccess());
    }

    public StatusViewModel() {
        disposables.add(ProgressState.EMPTY.getLoading()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StateConsumer(this, 0),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()));

        disposables.add(ProgressState.EMPTY.getRefreshing()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StateConsumer(this, 1),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()));

        disposables.add(ProgressState.EMPTY.getErrors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StateConsumer(this, 2),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()));

        // After subscribing, when neither refreshing nor loading is true, with null counting as
        // false, dismiss() is called on the shared state. For example, refreshing null and loading
        // false leads to dismiss.
        Boolean isRefreshing = ProgressState.EMPTY.getRefreshing().v();
        boolean isRefreshingValue = isRefreshing != null && isRefreshing;
        Boolean isLoading = ProgressState.EMPTY.getLoading().v();
        boolean isLoadingValue = isLoading != null && isLoading;
        if (!isRefreshingValue && !isLoadingValue) {
            ProgressState.EMPTY.dismiss();
        }
    }

    @Override
    public void onCleared() {
        disposables.clear();
    }

    public final boolean canAccess() {
        Boolean isRefreshing = ProgressState.EMPTY.getRefreshing().v();
        boolean isRefreshingValue = isRefreshing != null && isRefreshing;
        Boolean isLoading = ProgressState.EMPTY.getLoading().v();
        boolean isLoadingValue = isLoading != null && isLoading;
        MutableValue lastError = ProgressState.EMPTY.getErrors().v();
        // A null MutableValue and a MutableValue holding null both count as no error; a held value
        // is cast to Throwable.
        Throwable error = lastError == null ? null : ((Throwable) lastError.value);
        // Access requires no loading, no refresh and no error. Loading false, refreshing false,
        // error set gives false. Loading true with an error gives false.
        return !isLoadingValue && !isRefreshingValue && error == null;
    }
}
