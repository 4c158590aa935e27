/*
 * Adds a success side effect, DispatchCallback.RADIO_ISSUE_MAPPER, to a Single without changing
 * its value or thread; the one shared INSTANCE holds no state.
 */
package radio;

import io.reactivex.SingleTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import app.bookdetails.DispatchCallback;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class RadioSchedulerFactory implements SingleTransformer {
    public static final RadioSchedulerFactory INSTANCE = new RadioSchedulerFactory();

    @Override
    public final SingleSource apply(Single single) {
        return new SingleDoOnSuccess<>(single, DispatchCallback.RADIO_ISSUE_MAPPER);
    }
}
