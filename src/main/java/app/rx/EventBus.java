package app.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class EventBus {

    /**
     * A single shared bus, where every ofType stream reads from the same subject.
     */
    public static EventBus instance = new EventBus();

    /** The same shared bus under the name Kotlin callers use. */
    public static final EventBus INSTANCE = instance;
    public static final EventBus shared = instance;

    public final Subject<Object> subject;

    /** The subject under the other names callers post to. */
    public final Subject<Object> events;
    public final Subject<Object> bus;
    public final Subject<Object> publisher;
    public final Subject<Object> relay;
    public final Subject<Object> dispatcher;

    public EventBus() {
        Subject<Object> base = PublishSubject.create();
        // The wrapping happens once, so events posted from several threads arrive one at a time.
        this.subject = base.toSerialized();
        this.events = this.subject;
        this.bus = this.subject;
        this.publisher = this.subject;
        this.relay = this.subject;
        this.dispatcher = this.subject;
    }

    public static EventBus getInstance() {
        return instance;
    }

    public <E> Observable<E> ofType(final Class<E> type) {
        // The same Class filters and casts, so the filter and the conversion agree.
        return subject.ofType(type);
    }

    public <E> Observable<E> listen(final Class<E> type) {
        return ofType(type);
    }

    public <E> Observable<E> observe(final Class<E> type) {
        return ofType(type);
    }

    public void post(Object event) {
        subject.onNext(event);
    }

}
