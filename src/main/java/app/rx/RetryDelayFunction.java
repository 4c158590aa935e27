/*
 * Decides, for each error of a retried stream, whether to wait and retry or to end with that
 * error, counting attempts on the shared RetryFunction.
 */
package app.rx;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class RetryDelayFunction implements Function {
    public final RetryFunction retryConfig;

    public RetryDelayFunction(RetryFunction config) {
        this.retryConfig = config;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Throwable error = (Throwable) o;
        final RetryFunction config = this.retryConfig;
        Flowable<Long> result;
        // The count goes up before the check. With maxRetries 3, the first two errors each wait
        // delayMillis and the third is passed on. With maxRetries 1 or less, no error is retried.
        config.retryCount++;

        if (config.retryCount < config.maxRetries) {
            result = Flowable.timer(config.delayMillis, TimeUnit.MILLISECONDS);
        } else {
            Objects.requireNonNull(error, "throwable is null");
            result = Flowable.error(error);
        }
        return result;
    }
}
