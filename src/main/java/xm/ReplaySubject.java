package xm;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** RxJava's ReplaySubject under the project's name for it: every observer gets all values so far, then the new ones. */
public final class ReplaySubject<T> extends Subject<T> {

    private final io.reactivex.subjects.ReplaySubject<T> subject;

    public ReplaySubject(UnboundedReplayBuffer<T> buffer) {
        this.subject = io.reactivex.subjects.ReplaySubject.create(buffer.capacityHint);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        subject.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        subject.onSubscribe(d);
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        subject.onError(e);
    }

    @Override
    public void onComplete() {
        subject.onComplete();
    }

    /** The unbounded buffer the subject replays from; only its starting capacity is chosen here. */
    public static final class UnboundedReplayBuffer<T> {

        final int capacityHint;

        public UnboundedReplayBuffer(int capacityHint) {
            this.capacityHint = capacityHint;
        }
    }
}
