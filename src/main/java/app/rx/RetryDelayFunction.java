package app.rx;

import am.i_2;
import io.reactivex.functions.Function;
import im.q_2;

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
        i_2<Long> result;
        // The count is raised before the check and is never reset here. With maxRetries 3, errors
        // 1 and 2 are delayed and error 3 is passed on.
        config.retryCount++;

        if (config.retryCount < config.maxRetries) {
            // delayMillis is always read as milliseconds.
            result = i_2.v(config.delayMillis, TimeUnit.MILLISECONDS);
        } else {
            Objects.requireNonNull(error, "throwable is null");
            fm.a_2.l_2 errorSupplier = new fm.a_2.l_2<>(error);
            result = new q_2<>(errorSupplier);
        }
        return result;
    }
}
