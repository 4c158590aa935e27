package am;

/** RxJava's io.reactivex.ObservableEmitter under the name a renaming tool gave it: c(value) is its onNext. */
public interface q_2<T> {

    /** onNext(value) */
    void c(T value);

    void onComplete();

    boolean isDisposed();
}
