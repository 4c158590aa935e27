package am;

/** RxJava's io.reactivex.CompletableEmitter under the name a renaming tool gave it: a() is its onComplete. */
public interface c_2 {

    /** onComplete() */
    void a();

    boolean isDisposed();
}
