/*
 * Creates handlers that may post asynchronous messages on a given looper, choosing the mechanism
 * by Android version. The object's initializer runs on first access, hands such a main-looper
 * handler to FrameLoop, and runCatching swallows any failure there.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object FrameScheduler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Built on the main looper; left null when the handler can't be created
        val frame: FrameBase? = runCatching {
            FrameLoop(createHandler(
                Looper.getMainLooper(),
                true
            ), null, false)
        }.getOrNull()
    }

    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            if (Build.VERSION.SDK_INT >= 28) {
                // The null receiver is passed because createAsync is a static method.
                Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                ).invoke(null, looper) as Handler
            } else {
                // Below API 28 the (Looper, Callback, boolean) constructor is looked up
                // reflectively; if it is absent, the early return falls back to a plain handler.
                val constructor: Constructor<Handler> = try {
                    Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                } catch (e: NoSuchMethodException) {
                    return Handler(looper)
                }
                constructor.newInstance(looper, null, true)
            }
        } else {
            Handler(looper)
        }
    }
}
