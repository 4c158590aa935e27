package im;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;

/** RxJava's CompletableCreate under the name a renaming tool gave it: each subscription hands the source an emitter ({@link a_2}). */
public final class c_2 extends am.b_2 {

    public final am.e_2 source;

    public c_2(am.e_2 source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.create(emitter -> source.a(new a_2(emitter))).subscribe(observer);
    }

    /** CompletableCreate's emitter: a() completes, isDisposed() tells whether the subscriber is gone. */
    public static final class a_2 implements am.c_2 {

        public final CompletableEmitter emitter;

        public a_2(CompletableEmitter emitter) {
            this.emitter = emitter;
        }

        /** onComplete */
        @Override
        public void a() {
            emitter.onComplete();
        }

        @Override
        public boolean isDisposed() {
            return emitter.isDisposed();
        }
    }
}
