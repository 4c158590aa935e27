package am;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * RxJava's io.reactivex.Maybe under the name a renaming tool gave it: a Maybe whose short-named
 * operators hand each call on to the real one.
 */
public abstract class m_2<T> extends Maybe<T> {

    /** The given source as an m_2 (itself when it already is one). */
    @SuppressWarnings("unchecked")
    static <T> m_2<T> of(final MaybeSource<T> source) {
        if (source instanceof m_2) {
            return (m_2<T>) source;
        }
        return new m_2<T>() {
            @Override
            protected void subscribeActual(MaybeObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** observeOn(scheduler) */
    public final m_2<T> a(io.reactivex.Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** subscribe(onSuccess, onError, onComplete) */
    public final Disposable b(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError, Action onComplete) {
        return subscribe(onSuccess, onError, onComplete);
    }
}
