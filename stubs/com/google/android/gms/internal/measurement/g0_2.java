// Stand-in for the measurement SDK's item message (renamed).
package com.google.android.gms.internal.measurement;

import app.analytics.AbstractMessage;

public final class g0_2 extends AbstractMessage {
}
