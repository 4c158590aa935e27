package app.rx;

import org.reactivestreams.Subscriber;

import io.reactivex.processors.PublishProcessor;

/**
 * A hot stream: values handed to emit go to whoever observes observable at that moment, and a
 * value emitted with nobody subscribed is dropped. The kind argument is not stored.
 */
public final class ObservableHolder {
    public final PublishProcessor<Object> processor = PublishProcessor.create();

    public final am.i_2<Object> observable = new am.i_2<Object>() {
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
