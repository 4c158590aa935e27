package app.rx;

import am.i_2;
import jm.q_2;

public class EventBus {

    /**
     * A single shared bus, where every ofType stream reads from the same subject.
     */
    public static EventBus instance = new EventBus();

    public final vm.a_2<Object> subject;

    public EventBus() {
        vm.a_2 base = new vm.b_2<>();
        // The wrapping happens once, and a subject that is already a c_2 is kept as it is.
        this.subject = !(base instanceof vm.c_2) ? new vm.c_2<>(base) : base;
    }

    public <E> i_2<E> ofType(final Class<E> type) {
        jm.i_2 filtered = new jm.i_2<>(subject, new fm.a_2.f_2<>(type));
        // The same Class is given to both stages so the filter and the conversion agree.
        return new q_2<>(filtered, new fm.a_2.e_2<>(type));
    }

    public void post(Object event) {
        subject.c(event);
    }

}
