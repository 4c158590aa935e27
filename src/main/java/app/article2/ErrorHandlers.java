/*
 * Supplies an RxJava Throwable consumer built from a given tag.
 */
package app.article2;

import io.reactivex.functions.Consumer;

public class ErrorHandlers {

    public static Consumer<Throwable> logErrorTo(final String tag) {
        return (Consumer) new com.appboy.a_2(tag, 4);
    }
}
