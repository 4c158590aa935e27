/*
 * Handler for a Flowable of errors. It flat-maps each error through a RetryDelayFunction that
 * increments this object's retryCount.
 */
package app.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class RetryFunction implements Function {

    public final int maxRetries;
    public final int delayMillis;

    /**
     * retryCount is only set in the constructor, so one instance keeps counting across every
     * stream it is applied to.
     */
    public int retryCount;

    public RetryFunction(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;

        retryCount = 0;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ((Flowable) o).flatMap(new RetryDelayFunction(this));
    }
}
