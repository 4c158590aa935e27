package am;

/** RxJava's io.reactivex.CompletableOnSubscribe under the name a renaming tool gave it: a(emitter) is its subscribe. */
public interface e_2 {

    /** subscribe(emitter) */
    void a(c_2 emitter) throws Exception;
}
