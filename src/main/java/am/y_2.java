package am;

/** RxJava's io.reactivex.SingleOnSubscribe under the name a renaming tool gave it: b(emitter) is its subscribe. */
public interface y_2<T> {

    /** subscribe(emitter) */
    void b(w_2<T> emitter) throws Exception;
}
