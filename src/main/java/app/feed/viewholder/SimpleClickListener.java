/*
 * Turns a Kotlin no-argument function into a click listener; each click invokes the function and
 * ignores its return value.
 */
package app.feed.viewholder;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class SimpleClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0<?> listener;

    public SimpleClickListener(Function0<?> listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        listener.invoke();
    }
}
