// Stand-in for Firebase Remote Config's fetcher (renamed): there is no config server to fetch from, so each fetch fails and is recorded as failed.
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.Date;
import java.util.concurrent.Executor;

public class c_2 {
    // Back-off durations after failed fetches, in minutes.
    public static final int[] j_4 = {2, 4, 8, 16, 32, 64, 128, 256};

    public final Executor c;
    public final com.google.firebase.remoteconfig.internal.a_2 e;
    public final d_2 g;

    public c_2(Executor executor, com.google.firebase.remoteconfig.internal.a_2 fetchedCache, d_2 metadata) {
        this.c = executor;
        this.e = fetchedCache;
        this.g = metadata;
    }

    public a_2 a(String installationId, String installationToken, Date fetchTime) throws FirebaseRemoteConfigException {
        synchronized (g.b) {
            g.a.edit().putInt("last_fetch_status", 1).apply();
        }
        throw new FirebaseRemoteConfigClientException("No config server to fetch from.");
    }

    // The outcome of a fetch: its status and the values it got.
    public static class a_2 {
        public final int a;
        public final b_2 b;

        public a_2(int status, b_2 container) {
            this.a = status;
            this.b = container;
        }
    }
}
