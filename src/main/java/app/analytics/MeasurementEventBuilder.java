/*
 * Fluent builder over an l0_2 message held in the inherited field b. Both constructors pass
 * l0_2.y1() to the m1_2 superclass, mutators forward their argument with b to a static method of
 * l0_2, and getters read b directly. Every mutator begins with the same guard: while the inherited
 * flag c is true it calls h() and then clears c, so h() runs once before the first change after c
 * is set and not again until c is set anew. Apart from resetPending, the guarded methods return
 * this so calls chain. Getters skip the guard, so they never trigger h(). Nested items and events
 * come from other builders through their l() results.
 */
package app.analytics;

import java.util.Collections;
import java.util.List;

public final class MeasurementEventBuilder extends com.google.android.gms.internal.measurement.m1_2 {
    /**
     * Hands l0_2.y1() to the m1_2 constructor; every later cast of b assumes an l0_2 is held
     * there.
     */
    public MeasurementEventBuilder() {
        super(com.google.android.gms.internal.measurement.l0_2.y1());
    }

    /**
     * Passes the long straight to l0_2.O with b cast to l0_2; a b of any other type would throw
     * ClassCastException.
     */
    public final MeasurementEventBuilder setDurationMillis(long value) {
        // The guard must come before the l0_2 call: placed after it, the change would reach b
        // before h() runs. Clearing c keeps a chain of setters from calling h() again on each
        // step.
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.O((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The int is forwarded unchanged to l0_2.u0; any range check happens there, not here.
     */
    public final MeasurementEventBuilder setSequenceNumber(int value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.u0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * Same guarded path as setDurationMillis, ending in l0_2.A0 with the long value.
     */
    public final MeasurementEventBuilder setOffsetMillis(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.A0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The int goes to l0_2.x0 on b, then this is returned.
     */
    public final MeasurementEventBuilder setPriority(int value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.x0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * item.l() is evaluated after the guard and cast to g0_2, so a null item throws
     * NullPointerException only after h() has run and c is cleared. An l() result of another type
     * throws ClassCastException. The index is passed on without a bounds check here.
     */
    public final MeasurementEventBuilder setItemAt(int index, ItemBuilder item) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.K((com.google.android.gms.internal.measurement.l0_2) b, index, (com.google.android.gms.internal.measurement.g0_2) item.l());
        return this;
    }

    /**
     * The String is handed to l0_2.L as is; no null check or trimming happens in this builder.
     */
    public final MeasurementEventBuilder setOriginName(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.L((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * Forwards the String to l0_2.e0 with no check of its own.
     */
    public final MeasurementEventBuilder setAppVersion(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.e0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The long goes to l0_2.H unchanged; no unit conversion happens here.
     */
    public final MeasurementEventBuilder setEventTimestamp(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.H((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * Forwards the String to l0_2.a0 after the guard.
     */
    public final MeasurementEventBuilder setAppId(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.a0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The long is forwarded to l0_2.N0 after the guard.
     */
    public final MeasurementEventBuilder setSessionId(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.N0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The String is forwarded to l0_2.Y.
     */
    public final MeasurementEventBuilder setPackageName(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.Y((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The boolean is forwarded to l0_2.S; false is passed like any other value, not turned into a
     * clear.
     */
    public final MeasurementEventBuilder setEnabled(boolean value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.S((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The String is forwarded to l0_2.G0.
     */
    public final MeasurementEventBuilder setLanguage(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.G0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * Takes no argument and calls l0_2.F0 on b after the guard, so it too can trigger h().
     */
    public final MeasurementEventBuilder clearMetadata() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.F0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * The long is forwarded to l0_2.D0.
     */
    public final MeasurementEventBuilder setCreatedMillis(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.D0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The long is forwarded to l0_2.B0.
     */
    public final MeasurementEventBuilder setUpdatedMillis(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.B0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument mutator that calls l0_2.g0 on b.
     */
    public final MeasurementEventBuilder clearTrace() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.g0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * Reads g1() from b without the guard, so it never triggers h() or changes c.
     */
    public final int getEventCount() {
        return ((com.google.android.gms.internal.measurement.l0_2) b).g1();
    }

    /**
     * The String is forwarded to l0_2.P0.
     */
    public final MeasurementEventBuilder setTopic(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.P0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The int is forwarded to l0_2.J; no combining with earlier values happens in this builder.
     */
    public final MeasurementEventBuilder setEventFlags(int value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.J((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The boolean is forwarded to l0_2.b0.
     */
    public final MeasurementEventBuilder setDebug(boolean value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.b0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The long is forwarded to l0_2.z0 with its sign, negative values included.
     */
    public final MeasurementEventBuilder setTimeZoneOffset(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.z0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The int is forwarded to l0_2.J0.
     */
    public final MeasurementEventBuilder setRetryCount(int value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.J0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The long is forwarded to l0_2.y0.
     */
    public final MeasurementEventBuilder setDeadline(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.y0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.O0 on b after the guard.
     */
    public final MeasurementEventBuilder clearEvents() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.O0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * Takes a ready p0_2 rather than a builder, so no l() call or cast is needed. The index goes
     * to l0_2.v0 without a check here.
     */
    public final MeasurementEventBuilder setEventAt(int index, com.google.android.gms.internal.measurement.p0_2 value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.v0((com.google.android.gms.internal.measurement.l0_2) b, index, value);
        return this;
    }

    /**
     * The String is forwarded to l0_2.I0, a different static from the l0_2.L that setOriginName
     * uses.
     */
    public final MeasurementEventBuilder setOrigin(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.I0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * Reads z1(index) from b without the guard; any bounds check is left to l0_2.
     */
    public final com.google.android.gms.internal.measurement.p0_2 getEventAt(int index) {
        return ((com.google.android.gms.internal.measurement.l0_2) b).z1(index);
    }

    /**
     * Unguarded read of B1() from b.
     */
    public final String getOrigin() {
        return ((com.google.android.gms.internal.measurement.l0_2) b).B1();
    }

    /**
     * Unguarded read of y() from b.
     */
    public final String getName() {
        return ((com.google.android.gms.internal.measurement.l0_2) b).y();
    }

    /**
     * Wraps the list from b's F() in an unmodifiable view. Writes through it throw
     * UnsupportedOperationException, while changes to the underlying list still show through.
     */
    public final List getParamList() {
        return Collections.unmodifiableList(((com.google.android.gms.internal.measurement.l0_2) b).F());
    }

    /**
     * Same read-only view as getParamList, over the list from G().
     */
    public final List getItemList() {
        return Collections.unmodifiableList(((com.google.android.gms.internal.measurement.l0_2) b).G());
    }

    /**
     * Unguarded read of k1() from b.
     */
    public final int getSize() {
        return ((com.google.android.gms.internal.measurement.l0_2) b).k1();
    }

    /**
     * Unguarded read of p1() from b.
     */
    public final long getStartMillis() {
        return ((com.google.android.gms.internal.measurement.l0_2) b).p1();
    }

    /**
     * Unguarded read of t1() from b.
     */
    public final long getEndMillis() {
        return ((com.google.android.gms.internal.measurement.l0_2) b).t1();
    }

    /**
     * Unguarded read of w1(index) from b; bounds are checked there if at all.
     */
    public final com.google.android.gms.internal.measurement.g0_2 getItemAt(int index) {
        return ((com.google.android.gms.internal.measurement.l0_2) b).w1(index);
    }

    /**
     * The raw Iterable is passed to l0_2.c0 as is; element types are not checked here, and an
     * empty Iterable still runs the guard.
     */
    public final MeasurementEventBuilder addAllEvents(Iterable values) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.c0((com.google.android.gms.internal.measurement.l0_2) b, values);
        return this;
    }

    /**
     * Forwards the Iterable unchanged to l0_2.s0.
     */
    public final MeasurementEventBuilder addAllItems(Iterable values) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.s0((com.google.android.gms.internal.measurement.l0_2) b, values);
        return this;
    }

    /**
     * Forwards the Iterable unchanged to l0_2.M.
     */
    public final MeasurementEventBuilder addAllParams(Iterable values) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.M((com.google.android.gms.internal.measurement.l0_2) b, values);
        return this;
    }

    /**
     * The String is forwarded to l0_2.L0.
     */
    public final MeasurementEventBuilder setTag(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.L0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * Same l()-and-cast-to-g0_2 path as setItemAt, but it calls l0_2.N with no index.
     */
    public final MeasurementEventBuilder addItem(ItemBuilder item) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.N((com.google.android.gms.internal.measurement.l0_2) b, (com.google.android.gms.internal.measurement.g0_2) item.l());
        return this;
    }

    /**
     * The String is forwarded to l0_2.U, not the l0_2.H0 that setSourceName uses.
     */
    public final MeasurementEventBuilder setSource(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.U((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * builder.l() is cast to p0_2 and passed to l0_2.w0, the same static addEventProto uses, so
     * both routes end in one call.
     */
    public final MeasurementEventBuilder addEvent(EventBuilder builder) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.w0((com.google.android.gms.internal.measurement.l0_2) b, (com.google.android.gms.internal.measurement.p0_2) builder.l());
        return this;
    }

    /**
     * The String is forwarded to l0_2.K0.
     */
    public final MeasurementEventBuilder setLocale(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.K0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * Direct route into l0_2.w0 for callers that already hold a p0_2.
     */
    public final MeasurementEventBuilder addEventProto(com.google.android.gms.internal.measurement.p0_2 value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.w0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * The String is forwarded to l0_2.M0.
     */
    public final MeasurementEventBuilder setCampaign(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.M0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.V on b.
     */
    public final MeasurementEventBuilder clearFlags() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.V((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * The int is forwarded to l0_2.f0; zero and negative values are not rejected here.
     */
    public final MeasurementEventBuilder setLimit(int value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.f0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.d0 on b.
     */
    public final MeasurementEventBuilder clearBody() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.d0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * No-argument call to l0_2.I on b.
     */
    public final MeasurementEventBuilder clearAll() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.I((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * The int is forwarded to l0_2.X.
     */
    public final MeasurementEventBuilder setStatus(int value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.X((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.t0 on b.
     */
    public final MeasurementEventBuilder clearHeader() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.t0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * The long is forwarded to l0_2.P; no ordering against setEndMillis is enforced here.
     */
    public final MeasurementEventBuilder setStartMillis(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.P((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.Z on b.
     */
    public final MeasurementEventBuilder clearLabel() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.Z((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * The long is forwarded to l0_2.i0; it may be smaller than the start value, since nothing here
     * compares them.
     */
    public final MeasurementEventBuilder setEndMillis(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.i0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.T on b.
     */
    public final MeasurementEventBuilder clearOptions() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.T((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * The String is forwarded to l0_2.Q.
     */
    public final MeasurementEventBuilder setMedium(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.Q((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.E0 on b.
     */
    public final MeasurementEventBuilder clearSessionId() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.E0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * The long is forwarded to l0_2.W, a different static from the l0_2.D0 that setCreatedMillis
     * uses.
     */
    public final MeasurementEventBuilder setCreatedAt(long value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.W((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.C0 on b.
     */
    public final MeasurementEventBuilder clearTag() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.C0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * The String is forwarded to l0_2.H0.
     */
    public final MeasurementEventBuilder setSourceName(String value) {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.H0((com.google.android.gms.internal.measurement.l0_2) b, value);
        return this;
    }

    /**
     * No-argument call to l0_2.Q0 on b.
     */
    public final MeasurementEventBuilder clearLocale() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.Q0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    public final MeasurementEventBuilder resetPending() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2 message = (com.google.android.gms.internal.measurement.l0_2) this.b;
        int i = com.google.android.gms.internal.measurement.l0_2.zza;
        // Always fails: this operation is not supported
        throw null;
    }

    /**
     * No-argument call to l0_2.h0 on b.
     */
    public final MeasurementEventBuilder clearOwner() {
        if (c) {
            h();
            c = false;
        }
        com.google.android.gms.internal.measurement.l0_2.h0((com.google.android.gms.internal.measurement.l0_2) b);
        return this;
    }

    /**
     * Same start state as the no-argument constructor: the e1_2 argument is never read, and super
     * gets l0_2.y1().
     */
    public MeasurementEventBuilder(com.google.android.gms.internal.measurement.e1_2 ignored) {
        super(com.google.android.gms.internal.measurement.l0_2.y1());
    }
}
