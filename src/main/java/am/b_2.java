package am;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * RxJava's io.reactivex.Completable under the name a renaming tool gave it: a Completable whose
 * short-named operators hand each call on to the real one.
 */
public abstract class b_2 extends Completable implements f_2 {

    /** The given source as a b_2 (itself when it already is one). */
    static b_2 of(final CompletableSource source) {
        if (source instanceof b_2) {
            return (b_2) source;
        }
        return new b_2() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                source.subscribe(observer);
            }
        };
    }

    /** subscribe(observer) */
    @Override
    public final void a(d_2 observer) {
        subscribe(observer);
    }

    /** andThen(next) */
    public final b_2 b(CompletableSource next) {
        return of(andThen(next));
    }

    /** andThen(next) */
    public final <T> v_2<T> d(io.reactivex.SingleSource<T> next) {
        return v_2.of(andThen(next));
    }

    /** compose(transformer) */
    public final b_2 g(io.reactivex.CompletableTransformer transformer) {
        return of(compose(transformer));
    }

    /** doOnComplete(onComplete) */
    public final b_2 h(Action onComplete) {
        return of(doOnComplete(onComplete));
    }

    /** doOnError(onError) */
    public final b_2 i(Consumer<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    /** observeOn(scheduler) */
    public final b_2 k(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** onErrorComplete() */
    public final b_2 l() {
        return of(onErrorComplete());
    }

    /** retry(times) */
    public final b_2 m(long times) {
        return of(retry(times));
    }

    /** subscribe() */
    public final Disposable n() {
        return subscribe();
    }

    /** subscribe(onComplete) */
    public final Disposable o(Action onComplete) {
        return subscribe(onComplete);
    }

    /** subscribe(onComplete, onError) */
    public final Disposable p(Action onComplete, Consumer<? super Throwable> onError) {
        return subscribe(onComplete, onError);
    }

    /** subscribeOn(scheduler) */
    public final b_2 r(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }
}
