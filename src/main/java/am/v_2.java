package am;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;

/**
 * RxJava's io.reactivex.Single under the name a renaming tool gave it: a Single whose short-named
 * operators hand each call on to the real one.
 */
public abstract class v_2<T> extends Single<T> {

    /** The given source as a v_2 (itself when it already is one). */
    @SuppressWarnings("unchecked")
    static <T> v_2<T> of(final SingleSource<T> source) {
        if (source instanceof v_2) {
            return (v_2<T>) source;
        }
        return new v_2<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** zip(s1, s2, s3, s4, zipper) */
    public static <T1, T2, T3, T4, R> v_2<R> E(SingleSource<? extends T1> s1, SingleSource<? extends T2> s2, SingleSource<? extends T3> s3, SingleSource<? extends T4> s4, Function4<? super T1, ? super T2, ? super T3, ? super T4, ? extends R> zipper) {
        return of(Single.zip(s1, s2, s3, s4, zipper));
    }

    /** zip(s1, s2, s3, zipper) */
    public static <T1, T2, T3, R> v_2<R> F(SingleSource<? extends T1> s1, SingleSource<? extends T2> s2, SingleSource<? extends T3> s3, Function3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return of(Single.zip(s1, s2, s3, zipper));
    }

    /** zip(s1, s2, zipper) */
    public static <T1, T2, R> v_2<R> G(SingleSource<? extends T1> s1, SingleSource<? extends T2> s2, BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return of(Single.zip(s1, s2, zipper));
    }

    /** error(error) */
    public static <T> v_2<T> m(Throwable error) {
        return of(Single.<T>error(error));
    }

    /** just(value) */
    public static <T> v_2<T> q(T value) {
        return of(Single.just(value));
    }

    /** subscribe(onSuccess, onError) */
    public final Disposable A(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }

    /** subscribeOn(scheduler) */
    public final v_2<T> C(io.reactivex.Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /**
     * toObservable(); what it gives subscribes a SingleObserver to this single too, for a step that
     * hands it on where a SingleSource is asked (callbacks4/ResultMapper kind 1, a flatMapSingle's mapper).
     */
    public final p_2<T> D() {
        return new Both<>(this);
    }

    /** This single as an Observable and as itself. */
    static final class Both<T> extends p_2<T> implements SingleSource<T> {
        final v_2<T> single;

        Both(v_2<T> single) {
            this.single = single;
        }

        @Override
        protected void subscribeActual(io.reactivex.Observer<? super T> observer) {
            single.toObservable().subscribe(observer);
        }

        @Override
        public void subscribe(SingleObserver<? super T> observer) {
            single.subscribe(observer);
        }
    }

    /** subscribe(observer) */
    public final void d(SingleObserver<? super T> observer) {
        subscribe(observer);
    }

    /** blockingGet() */
    public final T f() {
        return blockingGet();
    }

    /** compose(transformer) */
    public final <R> v_2<R> g(io.reactivex.SingleTransformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** delay(time, unit) */
    public final v_2<T> h(long time, java.util.concurrent.TimeUnit unit) {
        return of(delay(time, unit));
    }

    /** delaySubscription(time, unit) */
    public final v_2<T> i(long time, java.util.concurrent.TimeUnit unit) {
        return of(delaySubscription(time, unit));
    }

    /** doOnError(onError) */
    public final v_2<T> j(Consumer<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    /** doOnSubscribe(onSubscribe) */
    public final v_2<T> k(Consumer<? super Disposable> onSubscribe) {
        return of(doOnSubscribe(onSubscribe));
    }

    /** doOnSuccess(onSuccess) */
    public final v_2<T> l(Consumer<? super T> onSuccess) {
        return of(doOnSuccess(onSuccess));
    }

    /** flatMap(mapper) */
    public final <R> v_2<R> n(Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** flatMapObservable(mapper) */
    public final <R> p_2<R> p(Function<? super T, ? extends io.reactivex.ObservableSource<? extends R>> mapper) {
        return p_2.of(flatMapObservable(mapper));
    }

    /** map(mapper) */
    public final <R> v_2<R> r(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** observeOn(scheduler) */
    public final v_2<T> s(io.reactivex.Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** onErrorResumeNext(resumeFunction) */
    public final v_2<T> t(Function<? super Throwable, ? extends SingleSource<? extends T>> resumeFunction) {
        return of(onErrorResumeNext(resumeFunction));
    }

    /** onErrorReturn(resumeFunction) */
    public final v_2<T> u(Function<Throwable, ? extends T> resumeFunction) {
        return of(onErrorReturn(resumeFunction));
    }

    /** onErrorReturnItem(value) */
    public final v_2<T> v(T value) {
        return of(onErrorReturnItem(value));
    }

    /** retry(times) */
    public final v_2<T> w(long times) {
        return of(retry(times));
    }

    /** retryWhen(handler) */
    public final v_2<T> x(Function<? super io.reactivex.Flowable<Throwable>, ? extends org.reactivestreams.Publisher<?>> handler) {
        return of(retryWhen(handler));
    }

    /** subscribe() */
    public final Disposable y() {
        return subscribe();
    }

    /** subscribe(onSuccess) */
    public final Disposable z(Consumer<? super T> onSuccess) {
        return subscribe(onSuccess);
    }
}
