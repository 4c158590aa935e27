// Stand-in for the measurement SDK's event message (renamed).
package com.google.android.gms.internal.measurement;

import app.analytics.AbstractMessage;

public final class p0_2 extends AbstractMessage {
}
