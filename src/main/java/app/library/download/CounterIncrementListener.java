/*
 * Counts closing elements for an android.sax parser: each end adds one to the shared MutableValue,
 * whose Integer must already be non-null because the increment unboxes it.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import app.common.MutableValue;

public class CounterIncrementListener implements EndTextElementListener {
    public final MutableValue<Integer> counter;

    public CounterIncrementListener(QueuedIssue item, MutableValue<Integer> counter) {
        this.counter = counter;
    }

    @Override
    public void end(String body) {
        counter.value++;
    }
}
