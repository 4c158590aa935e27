/*
 * Error consumer that casts the received value to Throwable and prints its stack trace; a
 * non-Throwable value throws ClassCastException.
 */
package com.evsanor.dravino.android.newspaperview;

public class ErrorLogConsumer implements io.reactivex.functions.Consumer<Object> {
    public ErrorLogConsumer(SearchHighlighter highlighter) {
    }

    @Override
    public void accept(Object error) throws Exception {
        ((Throwable) error).printStackTrace();
    }
}
