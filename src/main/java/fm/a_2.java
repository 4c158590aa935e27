package fm;

import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.Callable;

/** RxJava's io.reactivex.internal.functions.Functions under the name a renaming tool gave it: its shared functions, handed on. */
public final class a_2 {

    /** Functions.identity() */
    public static final Function<Object, Object> a = Functions.identity();

    /** Functions.EMPTY_ACTION */
    public static final Action c = Functions.EMPTY_ACTION;

    /** Functions.emptyConsumer() */
    public static final Consumer<Object> d = Functions.emptyConsumer();

    /** Functions.ON_ERROR_MISSING */
    public static final Consumer<Throwable> e = Functions.ON_ERROR_MISSING;

    /** Functions.EMPTY_ACTION */
    public static final Action EMPTY_ACTION = Functions.EMPTY_ACTION;

    /** Functions.emptyConsumer() */
    public static final Consumer<Object> EMPTY_CONSUMER = Functions.emptyConsumer();

    /** Functions.ON_ERROR_MISSING */
    public static final Consumer<Throwable> ON_ERROR_MISSING = Functions.ON_ERROR_MISSING;

    private a_2() {
    }

    /** Functions.emptyConsumer() */
    public static <T> Consumer<T> emptyConsumer() {
        return Functions.emptyConsumer();
    }

    /** Functions.toFunction(BiFunction): a BiFunction called with the first two items of an array. */
    public static final class a_3<T1, T2, R> implements Function<Object[], R> {

        private final Function<Object[], R> function;

        public a_3(BiFunction<? super T1, ? super T2, ? extends R> biFunction) {
            this.function = Functions.toFunction(biFunction);
        }

        @Override
        public R apply(Object[] items) throws Exception {
            return function.apply(items);
        }
    }

    /** Functions.justCallable / justFunction: always the same value. */
    public static final class l_2<T, U> implements Callable<U>, Function<T, U> {

        private final U value;

        public l_2(U value) {
            this.value = value;
        }

        @Override
        public U call() throws Exception {
            return Functions.<U>justCallable(value).call();
        }

        @Override
        public U apply(T item) throws Exception {
            return Functions.<T, U>justFunction(value).apply(item);
        }
    }
}
