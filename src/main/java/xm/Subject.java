package xm;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * RxJava's io.reactivex.subjects.Subject under the project's name for it: an observable that is also an observer.
 * Each subclass hands every call on to the RxJava subject it wraps.
 */
public abstract class Subject<T> extends io.reactivex.Observable<T> implements Observer<T> {

    protected final io.reactivex.subjects.Subject<T> subject;

    protected Subject(io.reactivex.subjects.Subject<T> subject) {
        this.subject = subject;
    }

    /** onNext */
    public final void c(T value) {
        onNext(value);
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
}
