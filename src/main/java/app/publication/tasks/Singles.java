package app.publication.tasks;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

/**
 * Hands a request's io.reactivex.Single to callers that take the renamed Single (am.v_2), whose
 * short-named operators they call.
 */
final class Singles {

    private Singles() {
    }

    static <T> am.v_2<T> of(final SingleSource<T> source) {
        if (source instanceof am.v_2) {
            return (am.v_2<T>) source;
        }
        return new am.v_2<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }
}
