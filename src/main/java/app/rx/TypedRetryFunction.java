package app.rx;

import am.i_2;
import app.reading.load.RetryOnErrorFunction;
import io.reactivex.functions.Function;

public final class TypedRetryFunction implements Function {
    public int attempts;
    public final int firstDelay;
    public final Class<?> errorType;
    public final int maxRetries;
    public final int stepDelay;

    /**
     * The mask decides only whether the maxRetries argument is used. Other bits have no effect
     * here.
     */
    public TypedRetryFunction(int firstDelay, int stepDelay, Class errorType, int maxRetries, int defaultsMask) {
        // Bit 8 of the mask selects the default of 3 retries
        maxRetries = (defaultsMask & 8) != 0 ? 3 : maxRetries;
        this.firstDelay = firstDelay;
        this.stepDelay = stepDelay;
        this.errorType = errorType;
        this.maxRetries = maxRetries;
    }

    @Override
    public Object apply(Object o) {
        i_2 throwableFlowable = (i_2) o;
        return throwableFlowable.j(new RetryOnErrorFunction(this));
    }
}
