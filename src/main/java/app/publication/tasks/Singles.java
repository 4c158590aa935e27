/*
 * Each overload returns the source cast when it already is the RxJava base type; otherwise it
 * wraps the source in an anonymous subclass whose subscribeActual hands every observer straight to
 * the source. Each subscription therefore reaches the source anew, and nothing is cached or shared
 * between subscribers.
 */
package app.publication.tasks;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

/**
 * Hands a request's SingleSource (or CompletableSource) on as an io.reactivex.Single (or
 * Completable): the source itself when it already is one.
 */
public final class Singles {

    private Singles() {
    }

    public static <T> io.reactivex.Single<T> of(final SingleSource<T> source) {
        if (source instanceof io.reactivex.Single) {
            return (io.reactivex.Single<T>) source;
        }
        return new io.reactivex.Single<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /**
     * The Completable twin of the method above: a source that already is a Completable comes back
     * cast, and any other source is wrapped so that it forwards each observer.
     */
    public static io.reactivex.Completable of(final CompletableSource source) {
        if (source instanceof io.reactivex.Completable) {
            return (io.reactivex.Completable) source;
        }
        return new io.reactivex.Completable() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                source.subscribe(observer);
            }
        };
    }
}
