// Stand-in for Play services' internal compound API client (renamed): two connections whose results combine into one report to the outer client.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class h_2 {

    /** A connection of the pair: h(cause) tells it that the other one was suspended. */
    public interface Connection {
        void h(int cause);
    }

    /** The outer client's callbacks: connected, suspended, failed. */
    public final n5.o_2 b;
    public final Connection d;
    public final Connection e;
    /** The connection hint gathered from the first connection. */
    public Bundle i;
    /** The first connection's result, then the second's; null while pending. */
    public ConnectionResult j;
    public ConnectionResult k;
    /** Set while a suspension of the second connection is being passed on to the first. */
    public boolean l;
    public final Lock m = new ReentrantLock();

    public h_2(n5.o_2 callbacks, Connection first, Connection second) {
        this.b = callbacks;
        this.d = first;
        this.e = second;
    }

    /** Once both results are in, reports the pair connected, or the first failure. Called with m held. */
    public static void o(h_2 client) {
        if (client.j == null || client.k == null) return;
        if (client.j.isSuccess() && client.k.isSuccess()) {
            Bundle hint = client.i;
            client.i = null;
            client.b.b(hint);
        } else {
            ConnectionResult failure = client.j.isSuccess() ? client.k : client.j;
            client.j = null;
            client.k = null;
            client.b.j(failure);
        }
    }

    /** Passes a suspension on to the outer client and forgets both results. Called with m held. */
    public static void n(h_2 client, int cause, boolean retry) {
        client.b.g(cause, retry);
        client.k = null;
        client.j = null;
    }
}
