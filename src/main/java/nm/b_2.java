package nm;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

/** RxJava's SingleCreate under the name a renaming tool gave it: each subscription hands the source an emitter ({@link a_2}). */
public final class b_2<T> extends am.v_2<T> {

    public final am.y_2<T> source;

    public b_2(am.y_2<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.<T>create(emitter -> source.b(new a_2<>(emitter))).subscribe(observer);
    }

    /** SingleCreate's emitter: a(value) delivers the value, isDisposed() tells whether the subscriber is gone. */
    public static final class a_2<T> implements am.w_2<T> {

        public final SingleEmitter<T> emitter;

        public a_2(SingleEmitter<T> emitter) {
            this.emitter = emitter;
        }

        /** onSuccess */
        public void a(T value) {
            emitter.onSuccess(value);
        }

        public boolean isDisposed() {
            return emitter.isDisposed();
        }
    }
}
