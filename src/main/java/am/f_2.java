package am;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

/** RxJava's io.reactivex.CompletableSource under the name a renaming tool gave it: a(observer) is its subscribe. */
public interface f_2 extends CompletableSource {

    /** subscribe(observer) */
    void a(d_2 observer);

    @Override
    default void subscribe(CompletableObserver observer) {
        a(d_2.of(observer));
    }
}
