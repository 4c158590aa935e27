package functions;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * RxJava's io.reactivex.internal.functions.Functions under the name a renaming tool gave it: the
 * shared no-op action and consumer and the handler for errors nobody handles.
 */
public final class Actions {
    public static final Action EMPTY_ACTION = Functions.EMPTY_ACTION;
    public static final Action emptyAction = EMPTY_ACTION;
    public static final Consumer<Object> EMPTY_CONSUMER = Functions.emptyConsumer();
    public static final Consumer<Object> emptyConsumer = EMPTY_CONSUMER;
    public static final Consumer<Throwable> ON_ERROR_MISSING = Functions.ON_ERROR_MISSING;
    public static final Consumer<Throwable> onErrorMissing = ON_ERROR_MISSING;

    private Actions() {
    }
}
