/*
 * Wraps an RxJava BehaviorSubject and keeps, in b, an array of the observers subscribed to it.
 * Each subscription makes an a_3 that sits between the inner subject and the downstream observer.
 * The a_3 is added to b before it subscribes, and it takes itself out of b when disposed, or when
 * the stream ends with an error or completion. b is only ever swapped whole by compare-and-set, so
 * a reader always sees one complete array.
 */
package xm;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * RxJava's BehaviorSubject under the name a renaming tool gave it: a new observer first gets the
 * latest value. {@code b} holds the observers subscribed now, as the real subject keeps them.
 */
public class a_2<T> extends Subject<T> {

    /** the current subscribers */
    public final AtomicReference<a_3<T>[]> b = new AtomicReference<>(noSubscribers());

    public a_2() {
        super(BehaviorSubject.create());
    }

    private a_2(T defaultValue) {
        super(BehaviorSubject.createDefault(defaultValue));
    }

    /** createDefault */
    public static <T> a_2<T> u(T defaultValue) {
        return new a_2<>(defaultValue);
    }

    /**
     * A generic array can't be created directly, so a raw empty a_3 array is cast; each call
     * returns a new empty array.
     */
    @SuppressWarnings("unchecked")
    private static <T> a_3<T>[] noSubscribers() {
        return (a_3<T>[]) new a_3[0];
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        // The wrapper is listed in b before it subscribes, so it is already there when the inner
        // subject hands it the latest value.
        a_3<T> subscription = new a_3<>(this, observer);
        add(subscription);
        subject.subscribe(subscription);
    }

    /** getValue */
    public T v() {
        // The cast holds because both constructors pass a BehaviorSubject; before any value has
        // arrived it yields null.
        return ((BehaviorSubject<T>) subject).getValue();
    }

    /** getValue, under its real name */
    public T getValue() {
        return v();
    }

    void add(a_3<T> subscription) {
        // Retries until no other thread has replaced b between the read and the compare-and-set;
        // each try copies the array one slot longer.
        for (;;) {
            a_3<T>[] current = b.get();
            a_3<T>[] next = Arrays.copyOf(current, current.length + 1);
            next[current.length] = subscription;
            if (b.compareAndSet(current, next)) {
                return;
            }
        }
    }

    void remove(a_3<T> subscription) {
        for (;;) {
            a_3<T>[] current = b.get();
            // a_3 keeps Object's equals, so this matches by identity; only the first match goes,
            // and an absent one leaves b unchanged.
            int index = Arrays.asList(current).indexOf(subscription);
            if (index < 0) {
                return;
            }
            a_3<T>[] next = noSubscribers();
            // Example: removing s1 from [s0, s1, s2] copies [s0, s1], then shifts the one element
            // after index 1 down, giving [s0, s2]; a one-element array becomes empty.
            if (current.length > 1) {
                next = Arrays.copyOf(current, current.length - 1);
                System.arraycopy(current, index + 1, next, index, current.length - index - 1);
            }
            if (b.compareAndSet(current, next)) {
                return;
            }
        }
    }

    /** BehaviorSubject's per-observer subscription: it leaves {@code b} when disposed or terminated. */
    public static final class a_3<T> implements Observer<T>, Disposable {

        private final a_2<T> parent;
        private final Observer<? super T> downstream;
        private Disposable upstream;
        private volatile boolean disposed;

        a_3(a_2<T> parent, Observer<? super T> downstream) {
            this.parent = parent;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The downstream gets this wrapper rather than d, so disposing it goes through dispose
            // below and also leaves b.
            upstream = d;
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            parent.remove(this);
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            parent.remove(this);
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // The flag turns a second dispose into a no-op, so remove and the upstream dispose run
            // once.
            if (!disposed) {
                disposed = true;
                parent.remove(this);
                upstream.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
