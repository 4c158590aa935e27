package com.appboy;

/**
 * Steps that need nothing captured; each static field is one kind.
 */
public final class c_2 implements Runnable {
    // Run when an RSS article flow is attached; the flow needs nothing more then.
    public static final c_2 h = new c_2(0);

    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 has nothing to do.
    }
}
