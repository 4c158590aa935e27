// Stand-in for a measurement SDK protobuf message with no fields the app sets (renamed).
package com.google.android.gms.internal.measurement;

import app.analytics.AbstractMessage;

public final class m0_2 extends AbstractMessage {
    /** A new empty message for a builder to fill. */
    public static m0_2 s() {
        return new m0_2();
    }
}
