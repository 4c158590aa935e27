// Stand-in for the YouTube Android Player API's unchecked wrapper of a remote call failure (renamed).
package com.google.android.youtube.player.internal;

public class q_2 extends RuntimeException {
    public q_2(Throwable cause) {
        super(cause);
    }
}
