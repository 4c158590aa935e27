// Stand-in for the measurement SDK's protobuf builder (renamed): b is the message; once built (c), the next change copies it first.
package com.google.android.gms.internal.measurement;

import app.analytics.AbstractMessage;
import app.analytics.AbstractMessageBuilder;

public class m1_2 extends AbstractMessageBuilder {
    public AbstractMessage b;
    public boolean c;

    public m1_2(AbstractMessage message) {
        this.b = message;
    }

    public final void h() {
        b = b.copy();
    }

    public final AbstractMessage l() {
        c = true;
        return b;
    }
}
