package app.article2;

import app.functions.Consumer;

public class ErrorHandlers {

    /**
     * Each call returns a new consumer that holds the given tag.
     */
    public static Consumer<Throwable> logErrorTo(final String tag) {
        return new com.appboy.a_2(tag, 4);
    }
}
