package app.swipe;

import java.io.Closeable;
import java.util.List;

/**
 * Hands each call on to Kotlin's standard library (kotlin.io.CloseableKt, kotlin.collections).
 */
public final class CloseableKt {
    private CloseableKt() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static <T> List<T> singletonList(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
