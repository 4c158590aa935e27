package xm;

import io.reactivex.subjects.PublishSubject;

/** RxJava's PublishSubject under the name a renaming tool gave it: each value goes to the observers subscribed at that time. */
public final class b_2<T> extends Subject<T> {

    public b_2() {
        super(PublishSubject.create());
    }

    /** hasObservers */
    public boolean u() {
        return subject.hasObservers();
    }
}
