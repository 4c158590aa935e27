/*
 * Wraps a Single that maps the source's value to a second Single and passes that Single's result
 * on. subscribeActual hands each subscription to RxJava's own operator. SingleFlatMapCallback and
 * FlatMapSingleObserver form a chain of observers that share one Disposable reference. The
 * callback stores the source's Disposable once. On success it maps the value and subscribes the
 * inner observer, which then puts the mapped Single's Disposable in that same slot.
 */
package nm;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;

/** RxJava's SingleFlatMap under the project's name for it: the source's value is mapped to the next single, whose result is passed on. */
public class SingleFlatMap<T, R> extends io.reactivex.Single<R> {

    public final SingleSource<? extends T> source;
    public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    public SingleFlatMap(SingleSource<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        // Each subscription builds a new RxJava operator from the same source and mapper, so
        // subscribers share no per-subscription state.
        new io.reactivex.internal.operators.single.SingleFlatMap<T, R>(source, mapper).subscribe(observer);
    }

    /**
     * RxJava's SingleFlatMap.SingleFlatMapCallback (package-private there): the observer of the
     * source, which maps its value and subscribes the downstream to the mapped single. Disposing it
     * disposes whichever of the two runs.
     */
    public static final class SingleFlatMapCallback<T, R> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

        public final SingleObserver<? super R> downstream;
        public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        public SingleFlatMapCallback(SingleObserver<? super R> downstream, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            // Disposes whatever the reference holds at that moment: the source's Disposable before
            // success, or the mapped Single's Disposable once FlatMapSingleObserver has replaced
            // it.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first Disposable, so the downstream receives onSubscribe at
            // most once even if the source calls it again.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            SingleSource<? extends R> next;
            try {
                // A mapper that throws or returns null sends that error downstream and nothing is
                // subscribed; throwIfFatal rethrows errors too severe to pass on.
                next = ObjectHelper.requireNonNull(mapper.apply(value), "The single returned by the mapper is null");
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }
            // If the downstream disposed after the source succeeded, the mapped Single is never
            // subscribed.
            if (!isDisposed()) {
                next.subscribe(new FlatMapSingleObserver<R>(this, downstream));
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        /** Passes the mapped single's result on; its subscription replaces the source's. */
        static final class FlatMapSingleObserver<R> implements SingleObserver<R> {
            final AtomicReference<Disposable> parent;
            final SingleObserver<? super R> downstream;

            FlatMapSingleObserver(AtomicReference<Disposable> parent, SingleObserver<? super R> downstream) {
                this.parent = parent;
                this.downstream = downstream;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // replace puts the inner Disposable in the shared slot without disposing the
                // source's, which has already finished; if the slot was disposed meanwhile, d is
                // disposed instead.
                DisposableHelper.replace(parent, d);
            }

            @Override
            public void onSuccess(R value) {
                downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }
        }
    }
}
