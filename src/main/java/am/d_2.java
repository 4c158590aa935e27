package am;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/** RxJava's io.reactivex.CompletableObserver under the name a renaming tool gave it: a(error) is its onError. */
public interface d_2 extends CompletableObserver {

    /** onError(error) */
    default void a(Throwable error) {
        onError(error);
    }

    /** The given observer as a d_2 (itself when it already is one). */
    static d_2 of(final CompletableObserver observer) {
        if (observer instanceof d_2) {
            return (d_2) observer;
        }
        return new d_2() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }
        };
    }
}
