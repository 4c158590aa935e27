package radio;

import am.a0_2;
import am.v_2;
import io.reactivex.SingleSource;

import app.bookdetails.DispatchCallback;

import nm.j_2;

/**
 * Holds no state, so the single shared INSTANCE serves every call.
 */
public final class RadioSchedulerFactory implements a0_2 {
    public static final RadioSchedulerFactory INSTANCE = new RadioSchedulerFactory();

    @Override
    public final SingleSource a(v_2 single) {
        return new j_2<>(single, DispatchCallback.RADIO_ISSUE_MAPPER);
    }
}
