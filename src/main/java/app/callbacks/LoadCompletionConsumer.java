/*
 * An RxJava Consumer that reports library load results to a MyLibraryPresenter. Mode 0 expects
 * LibraryManager.Loaded and calls onLibraryChanged(true). Any other mode expects
 * LibraryManager.Failed and calls onLibraryChanged(false). Exceptions from onLibraryChanged are
 * printed and swallowed, so a failing handler does not end the event subscription.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;

import java.util.Objects;

public final class LoadCompletionConsumer implements io.reactivex.functions.Consumer {

    public final int mode;
    public final MyLibraryPresenter presenter;

    @Override
    public final void accept(Object p0) {
        switch (this.mode) {
            case 0:
                MyLibraryPresenter presenter = this.presenter;
                LibraryManager.Loaded loaded = (LibraryManager.Loaded) p0;
                // This null check is outside the try, so a null presenter throws out of accept
                // instead of being printed.
                Objects.requireNonNull(presenter);
                try {
                    // A Throwable escaping onNext would make RxJava dispose the subscription;
                    // catching it keeps later library events flowing.
                    presenter.onLibraryChanged(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            default:
                MyLibraryPresenter presenter2 = this.presenter;
                LibraryManager.Failed failed = (LibraryManager.Failed) p0;
                Objects.requireNonNull(presenter2);
                try {
                    presenter2.onLibraryChanged(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * The presenter constructor subscribes mode 0 to Loaded events and mode 1 to Failed events.
     */
    public LoadCompletionConsumer(MyLibraryPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }
}
