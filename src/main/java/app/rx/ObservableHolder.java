package app.rx;

import org.reactivestreams.Subscriber;

import io.reactivex.processors.PublishProcessor;

/**
 * A hot stream: values handed to emit go to whoever observes observable at that moment, and a
 * value emitted with nobody subscribed is dropped. The kind argument is not stored.
 */
public final class ObservableHolder {
    public final PublishProcessor<Object> processor = PublishProcessor.create();

    public final io.reactivex.Flowable<Object> observable = new io.reactivex.Flowable<Object>() {
        @Override
        protected void subscribeActual(Subscriber<? super Object> subscriber) {
            processor.subscribe(subscriber);
        }
    };

    public ObservableHolder(int kind) {
    }

    public void emit(Object value) {
        processor.onNext(value);
    }
}
