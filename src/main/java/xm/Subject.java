package xm;

import io.reactivex.Observer;

/** RxJava's io.reactivex.subjects.Subject under the project's name for it: an observable that is also an observer. */
public abstract class Subject<T> extends am.p_2<T> implements Observer<T> {

    /** onNext */
    public final void c(T value) {
        onNext(value);
    }
}
