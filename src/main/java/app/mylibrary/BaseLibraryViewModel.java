/*
 * Holds state shared by library view models: cover size, the current catalog id, and subscriptions
 * that onCleared disposes together.
 */
package app.mylibrary;

import androidx.lifecycle.ViewModel;

public abstract class BaseLibraryViewModel extends ViewModel {
    public int coverWidth;
    public int coverHeight;
    public String currentCatalogId = "";
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCleared() {
        disposables.clear();
    }
}
