// Stand-in for Play services' internal API client holder (renamed): d is the client once one is built.
package com.google.android.gms.common.api.internal;

public final class n_2 {

    public interface Client {
        /** Whether the client is connected. */
        boolean c();
    }

    public Client d;
}
