package am;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * RxJava's io.reactivex.Observable under the name a renaming tool gave it: an Observable whose
 * short-named operators hand each call on to the real one.
 */
public abstract class p_2<T> extends Observable<T> {

    /** The given source as a p_2 (itself when it already is one). */
    @SuppressWarnings("unchecked")
    static <T> p_2<T> of(final ObservableSource<T> source) {
        if (source instanceof p_2) {
            return (p_2<T>) source;
        }
        return new p_2<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** combineLatest(source1, source2, combiner) */
    public static <T1, T2, R> p_2<R> e(ObservableSource<? extends T1> source1, ObservableSource<? extends T2> source2, io.reactivex.functions.BiFunction<? super T1, ? super T2, ? extends R> combiner) {
        return of(Observable.combineLatest(source1, source2, combiner));
    }

    /** fromIterable(source) */
    public static <T> p_2<T> k(Iterable<? extends T> source) {
        return of(Observable.<T>fromIterable(source));
    }

    /** just(item) */
    public static <T> p_2<T> l(T item) {
        return of(Observable.just(item));
    }

    /** delay(delay, unit) */
    public final p_2<T> g(long delay, java.util.concurrent.TimeUnit unit) {
        return of(delay(delay, unit));
    }

    /** filter(predicate) */
    public final p_2<T> h(io.reactivex.functions.Predicate<? super T> predicate) {
        return of(filter(predicate));
    }

    /** firstOrError() */
    public final v_2<T> i() {
        return v_2.of(firstOrError());
    }

    /** flatMap(mapper) */
    public final <R> p_2<R> i(io.reactivex.functions.Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** flatMapCompletable(mapper) */
    public final b_2 j(io.reactivex.functions.Function<? super T, ? extends io.reactivex.CompletableSource> mapper) {
        return b_2.of(flatMapCompletable(mapper));
    }

    /** map(mapper) */
    public final <R> p_2<R> m(io.reactivex.functions.Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** observeOn(scheduler) */
    public final p_2<T> n(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** toList() */
    public final v_2<java.util.List<T>> t() {
        return v_2.of(toList());
    }

    /** subscribe(onNext, onError, onComplete, onSubscribe) */
    public final Disposable p(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Consumer<? super Disposable> onSubscribe) {
        return subscribe(onNext, onError, onComplete, onSubscribe);
    }

    /** subscribeOn(scheduler) */
    public final p_2<T> r(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }
}
