package ui;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Kotlin function as a Runnable (kind 1: a purchase flow's completion).
 */
public final class FunctionRunner implements Runnable {
    public final Function0 function;
    public final int kind;

    public FunctionRunner(Function0 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public void run() {
        function.invoke();
    }
}
