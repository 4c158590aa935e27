package app.publication.tasks;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

/**
 * Hands a request's io.reactivex.Single (or Completable) to callers that take the renamed Single
 * (am.v_2) or Completable (am.b_2), whose short-named operators they call.
 */
public final class Singles {

    private Singles() {
    }

    public static <T> am.v_2<T> of(final SingleSource<T> source) {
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

    public static am.b_2 of(final CompletableSource source) {
        if (source instanceof am.b_2) {
            return (am.b_2) source;
        }
        return new am.b_2() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                source.subscribe(observer);
            }
        };
    }
}
