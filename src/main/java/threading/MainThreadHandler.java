package threading;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Gives the main thread's Handler: the one the app's graph made, or a new one on the main looper
 * when the graph is not built yet.
 */
public final class MainThreadHandler {

    private MainThreadHandler() {
    }

    public static synchronized Handler get() {
        if (MainHandler.handler == null) {
            MainHandler.handler = new Handler(Looper.getMainLooper());
        }
        return MainHandler.handler;
    }

    public static Handler getHandler() {
        return get();
    }

    public static Handler getInstance() {
        return get();
    }

    /**
     * Runs the task on the main thread once the view is attached, through the view's own queue.
     */
    public static void post(View view, Runnable task) {
        view.post(task);
    }

    /** Makes the view visible. */
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Asks for the view to be drawn again with its new state. */
    public static void refreshView(View view) {
        view.invalidate();
    }
}
