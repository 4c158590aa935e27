package threading;

import android.os.Handler;

/**
 * The one Handler on the main thread, made when the app's graph is built.
 */
public final class MainHandler {
    public static Handler handler;
}
