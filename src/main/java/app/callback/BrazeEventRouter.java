/*
 * Adapts one event-subscriber interface to thirteen static handlers. The kind given at
 * construction picks which handler trigger() calls, and the event is cast to that handler's
 * parameter type. Kinds 0 through 11 have their own case, and any other value ends in the default
 * branch. The owner is always passed as the handler's first argument, so one owner can back
 * several routers that differ only by kind. A kind paired with the wrong event type throws
 * ClassCastException on trigger.
 */
package app.callback;

import bo.app.a0_2;
import bo.app.b0_2;
import bo.app.c0_2;
import bo.app.d0_2;
import bo.app.g0_2;
import bo.app.h0_2;
import bo.app.i0_2;
import bo.app.n0_2;
import bo.app.o0_2;
import bo.app.p0_2;
import bo.app.q0_2;
import bo.app.t0_2;
import bo.app.z_2;

import com.appboy.events.IEventSubscriber;

/**
 * Forwards an event to the {@code bo.app.w_2} handler that {@link #kind} selects.
 */
public final class BrazeEventRouter implements IEventSubscriber {
    /**
     * Fixed at construction. Values 0 to 11 map to their own handler, and every other value maps
     * to the default one.
     */
    public final int kind;
    /**
     * Passed unchanged as the first argument of whichever handler trigger() calls.
     */
    public final bo.app.w_2 owner;

    @Override
    public final void trigger(final Object o) {
        switch (kind) {
            default:
                bo.app.w_2.d(this.owner, (a0_2) o);
                break;
            case 11:
                bo.app.w_2.k(this.owner, (o0_2) o);
                break;
            case 10:
                bo.app.w_2.n(this.owner, (b0_2) o);
                break;
            case 9:
                bo.app.w_2.h(this.owner, (c0_2) o);
                break;
            case 8:
                bo.app.w_2.c(this.owner, (n0_2) o);
                break;
            case 7:
                bo.app.w_2.e(this.owner, (t0_2) o);
                break;
            case 6:
                bo.app.w_2.l(this.owner, (p0_2) o);
                break;
            case 5:
                bo.app.w_2.a(this.owner, (q0_2) o);
                break;
            case 4:
                bo.app.w_2.i(this.owner, (d0_2) o);
                break;
            case 3:
                bo.app.w_2.m(this.owner, (i0_2) o);
                break;
            case 2:
                bo.app.w_2.f(this.owner, (h0_2) o);
                break;
            case 1:
                bo.app.w_2.g(this.owner, (z_2) o);
                break;
            case 0:
                bo.app.w_2.j(this.owner, (g0_2) o);
                break;
        }
    }

    public BrazeEventRouter(final bo.app.w_2 owner, final int kind) {
        this.kind = kind;
        // Every branch, the default included, assigns the same owner, so the route depends on kind
        // alone.
        switch (kind) {
            case 11:
                this.owner = owner;
                break;
            case 10:
                this.owner = owner;
                break;
            case 9:
                this.owner = owner;
                break;
            case 8:
                this.owner = owner;
                break;
            case 7:
                this.owner = owner;
                break;
            case 6:
                this.owner = owner;
                break;
            case 5:
                this.owner = owner;
                break;
            case 4:
                this.owner = owner;
                break;
            case 3:
                this.owner = owner;
                break;
            case 2:
                this.owner = owner;
                break;
            case 1:
                this.owner = owner;
                break;
            case 0:
            default:
                this.owner = owner;
                break;
        }
    }
}
