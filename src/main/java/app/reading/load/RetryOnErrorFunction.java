/*
 * One Function class serving two roles, picked by constructor. Kind 0 maps a collections list to a
 * Single of the source's adapter. Kind 1 is the per-error step of a retry: it turns each throwable
 * into either a timer that triggers another attempt or an error that ends retrying. Kind 1
 * increments the attempts counter on the shared TypedRetryFunction on every call.
 */
package app.reading.load;

import io.reactivex.Flowable;
import io.reactivex.Single;

import app.rx.TypedRetryFunction;

import io.reactivex.functions.Function;

import io.reactivex.internal.operators.flowable.FlowableError;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import nn.Intrinsics;
import io.reactivex.internal.functions.Functions;

public final class RetryOnErrorFunction implements Function {
    public final int kind;
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return Single.just(((CollectionSource) this.source).toViewModel((List) obj));
            default:
                TypedRetryFunction typedRetryFunction = (TypedRetryFunction) this.source;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(typedRetryFunction, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                // Example with minRetries 1, maxRetries 3 and a matching error: attempts 1 and 2
                // wait stepDelay ms and retry, and attempt 3 fails. A non-matching error still
                // retries while attempt is below minRetries.
                int attempt = typedRetryFunction.attempts + 1;
                typedRetryFunction.attempts = attempt;
                Flowable<Long> retrySignal;
                // Give up once past the unconditional retries, unless the error is of the retried type and retries remain.
                if (attempt >= typedRetryFunction.minRetries && (attempt >= typedRetryFunction.maxRetries || !typedRetryFunction.errorType.isInstance(throwable))) {
                    Callable<Throwable> error = Functions.justCallable(throwable);
                    retrySignal = new FlowableError<>(error);
                } else {
                    retrySignal = Flowable.timer(typedRetryFunction.stepDelay, TimeUnit.MILLISECONDS);
                }
                return retrySignal;
        }
    }

    public RetryOnErrorFunction(CollectionSource source) {
        kind = 0;
        this.source = source;
    }

    public RetryOnErrorFunction(TypedRetryFunction source) {
        kind = 1;
        this.source = source;
    }
}
