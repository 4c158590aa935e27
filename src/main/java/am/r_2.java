package am;

/** RxJava's io.reactivex.ObservableOnSubscribe under the name a renaming tool gave it: c(emitter) is its subscribe. */
public interface r_2<T> {

    /** subscribe(emitter) */
    void c(q_2<T> emitter) throws Exception;
}
