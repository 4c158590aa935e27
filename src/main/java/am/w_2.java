package am;

/** RxJava's io.reactivex.SingleEmitter under the name a renaming tool gave it: a(value) is its onSuccess. */
public interface w_2<T> {

    /** onSuccess(value) */
    void a(T value);

    boolean isDisposed();
}
