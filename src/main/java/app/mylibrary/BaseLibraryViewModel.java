package app.mylibrary;

import androidx.lifecycle.ViewModel;

public abstract class BaseLibraryViewModel extends ViewModel {
    public int coverWidth;
    public int coverHeight;
    public String currentCatalogId = "";
    /**
     * Never null; replaced by the key each default-kind LibraryTransformer receives.
     */
    public final cm.a_2 disposables = new cm.a_2();

    @Override
    public void onCleared() {
        disposables.d();
    }
}
