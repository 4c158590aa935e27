// Stand-in for the measurement SDK's event bundle message (renamed): its fields by name, its events, items and params.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.AbstractMessage;

public final class l0_2 extends AbstractMessage {
    public static int zza;

    public Map<String, Object> values = new HashMap<>();
    public List<p0_2> events = new ArrayList<>();
    public List<g0_2> items = new ArrayList<>();
    public List<Object> params = new ArrayList<>();

    /** A new empty message for a builder to fill. */
    public static l0_2 y1() {
        return new l0_2();
    }

    @Override
    public AbstractMessage copy() {
        l0_2 copy = (l0_2) super.copy();
        copy.values = new HashMap<>(values);
        copy.events = new ArrayList<>(events);
        copy.items = new ArrayList<>(items);
        copy.params = new ArrayList<>(params);
        return copy;
    }

    public int g1() {
        return events.size();
    }

    public p0_2 z1(int index) {
        return events.get(index);
    }

    /**
     * An origin that was never set gives null in this stub, unlike a protobuf-lite string getter,
     * which gives the empty string; y() below does the same for originName.
     */
    public String B1() {
        return (String) values.get("origin");
    }

    public String y() {
        return (String) values.get("originName");
    }

    public List F() {
        return params;
    }

    public List G() {
        return items;
    }

    public int k1() {
        return items.size();
    }

    public long p1() {
        Long value = (Long) values.get("startMillis");
        return value == null ? 0 : value;
    }

    public long t1() {
        Long value = (Long) values.get("endMillis");
        return value == null ? 0 : value;
    }

    public g0_2 w1(int index) {
        return items.get(index);
    }

    public static void O(l0_2 message, long value) {
        message.values.put("durationMillis", value);
    }

    public static void u0(l0_2 message, int value) {
        message.values.put("sequenceNumber", value);
    }

    public static void A0(l0_2 message, long value) {
        message.values.put("offsetMillis", value);
    }

    public static void x0(l0_2 message, int value) {
        message.values.put("priority", value);
    }

    public static void K(l0_2 message, int index, g0_2 value) {
        message.items.set(index, value);
    }

    /**
     * A null value is stored as it is here, as it is by every String setter in this stub, whereas
     * protobuf-lite's generated String setters throw NullPointerException on null.
     */
    public static void L(l0_2 message, String value) {
        message.values.put("originName", value);
    }

    public static void e0(l0_2 message, String value) {
        message.values.put("appVersion", value);
    }

    public static void H(l0_2 message, long value) {
        message.values.put("eventTimestamp", value);
    }

    public static void a0(l0_2 message, String value) {
        message.values.put("appId", value);
    }

    public static void N0(l0_2 message, long value) {
        message.values.put("sessionId", value);
    }

    public static void Y(l0_2 message, String value) {
        message.values.put("packageName", value);
    }

    public static void S(l0_2 message, boolean value) {
        message.values.put("enabled", value);
    }

    public static void G0(l0_2 message, String value) {
        message.values.put("language", value);
    }

    public static void F0(l0_2 message) {
        message.values.remove("metadata");
    }

    public static void D0(l0_2 message, long value) {
        message.values.put("createdMillis", value);
    }

    public static void B0(l0_2 message, long value) {
        message.values.put("updatedMillis", value);
    }

    public static void g0(l0_2 message) {
        message.values.remove("trace");
    }

    public static void P0(l0_2 message, String value) {
        message.values.put("topic", value);
    }

    public static void J(l0_2 message, int value) {
        message.values.put("eventFlags", value);
    }

    public static void b0(l0_2 message, boolean value) {
        message.values.put("debug", value);
    }

    public static void z0(l0_2 message, long value) {
        message.values.put("timeZoneOffset", value);
    }

    public static void J0(l0_2 message, int value) {
        message.values.put("retryCount", value);
    }

    public static void y0(l0_2 message, long value) {
        message.values.put("deadline", value);
    }

    public static void O0(l0_2 message) {
        message.events.clear();
    }

    public static void v0(l0_2 message, int index, p0_2 value) {
        message.events.set(index, value);
    }

    public static void I0(l0_2 message, String value) {
        message.values.put("origin", value);
    }

    /**
     * Null elements are added as they are in this stub, as they are by s0 and M, whereas
     * protobuf-lite's addAll throws NullPointerException when it meets a null element.
     */
    public static void c0(l0_2 message, Iterable values) {
        for (Object value : values) {
            message.events.add((p0_2) value);
        }
    }

    public static void s0(l0_2 message, Iterable values) {
        for (Object value : values) {
            message.items.add((g0_2) value);
        }
    }

    public static void M(l0_2 message, Iterable values) {
        for (Object value : values) {
            message.params.add((Object) value);
        }
    }

    public static void L0(l0_2 message, String value) {
        message.values.put("tag", value);
    }

    public static void N(l0_2 message, g0_2 value) {
        message.items.add(value);
    }

    public static void U(l0_2 message, String value) {
        message.values.put("source", value);
    }

    public static void w0(l0_2 message, p0_2 value) {
        message.events.add(value);
    }

    public static void K0(l0_2 message, String value) {
        message.values.put("locale", value);
    }

    public static void M0(l0_2 message, String value) {
        message.values.put("campaign", value);
    }

    public static void V(l0_2 message) {
        message.values.remove("flags");
    }

    public static void f0(l0_2 message, int value) {
        message.values.put("limit", value);
    }

    public static void d0(l0_2 message) {
        message.values.remove("body");
    }

    public static void I(l0_2 message) {
        message.values.clear();
        message.events.clear();
        message.items.clear();
        message.params.clear();
    }

    public static void X(l0_2 message, int value) {
        message.values.put("status", value);
    }

    public static void t0(l0_2 message) {
        message.values.remove("header");
    }

    public static void P(l0_2 message, long value) {
        message.values.put("startMillis", value);
    }

    public static void Z(l0_2 message) {
        message.values.remove("label");
    }

    public static void i0(l0_2 message, long value) {
        message.values.put("endMillis", value);
    }

    public static void T(l0_2 message) {
        message.values.remove("options");
    }

    public static void Q(l0_2 message, String value) {
        message.values.put("medium", value);
    }

    public static void E0(l0_2 message) {
        message.values.remove("sessionId");
    }

    public static void W(l0_2 message, long value) {
        message.values.put("createdAt", value);
    }

    public static void C0(l0_2 message) {
        message.values.remove("tag");
    }

    public static void H0(l0_2 message, String value) {
        message.values.put("sourceName", value);
    }

    public static void Q0(l0_2 message) {
        message.values.remove("locale");
    }

    public static void h0(l0_2 message) {
        message.values.remove("owner");
    }
}
