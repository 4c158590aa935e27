/*
 * Handler for a Flowable of errors. It flat-maps each error through a RetryOnErrorFunction built
 * from this object, which supplies the error type, retry bounds, step delay and attempts counter.
 */
package app.rx;

import io.reactivex.Flowable;
import app.reading.load.RetryOnErrorFunction;
import io.reactivex.functions.Function;

public final class TypedRetryFunction implements Function {
    public int attempts;
    public final int minRetries;
    public final Class<?> errorType;
    public final int maxRetries;
    public final int stepDelay;

    public TypedRetryFunction(int minRetries, int stepDelay, Class errorType, int maxRetries, int defaultsMask) {
        // Bit 8 of the mask selects the default of 3 retries
        maxRetries = (defaultsMask & 8) != 0 ? 3 : maxRetries;
        this.minRetries = minRetries;
        this.stepDelay = stepDelay;
        this.errorType = errorType;
        // When defaultsMask has the 8 bit set, maxRetries is 3 whatever was passed: mask 9 gives
        // 3, mask 1 keeps the argument.
        this.maxRetries = maxRetries;
    }

    @Override
    public Object apply(Object o) {
        Flowable throwableFlowable = (Flowable) o;
        return throwableFlowable.flatMap(new RetryOnErrorFunction(this));
    }
}
