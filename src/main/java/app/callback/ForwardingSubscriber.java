/*
 * Forwards each event, along with the stored o_2 target, to one of four static methods of o_2
 * picked by kind.
 */
package app.callback;

import bo.app.e0_2;
import bo.app.f0_2;
import bo.app.j0_2;
import bo.app.k0_2;

import com.appboy.events.IEventSubscriber;

public final class ForwardingSubscriber implements IEventSubscriber {
    public final int kind;
    public final bo.app.o_2 target;

    public ForwardingSubscriber(bo.app.o_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void trigger(Object event) {
        // Kinds 0, 1 and 2 go to a, d and c; every other kind goes to b, and the event must match
        // that branch's cast.
        switch (this.kind) {
            case 0:
                bo.app.o_2.a(this.target, (j0_2) event);
                return;
            case 1:
                bo.app.o_2.d(this.target, (k0_2) event);
                return;
            case 2:
                bo.app.o_2.c(this.target, (e0_2) event);
                return;
            default:
                bo.app.o_2.b(this.target, (f0_2) event);
                return;
        }
    }
}
