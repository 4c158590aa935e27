package mm;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

/** RxJava's ObservableCreate under the name a renaming tool gave it: each subscription hands the source an emitter ({@link a_2}). */
public final class c_2<T> extends am.p_2<T> {

    public final am.r_2<T> source;

    public c_2(am.r_2<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        Observable.<T>create(emitter -> source.c(new a_2<>(emitter))).subscribe(observer);
    }

    /** ObservableCreate's emitter: c(value) emits a value, onComplete() ends the sequence. */
    public static final class a_2<T> implements am.q_2<T> {

        public final ObservableEmitter<T> emitter;

        public a_2(ObservableEmitter<T> emitter) {
            this.emitter = emitter;
        }

        /** onNext */
        @Override
        public void c(T value) {
            emitter.onNext(value);
        }

        @Override
        public void onComplete() {
            emitter.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return emitter.isDisposed();
        }
    }
}
