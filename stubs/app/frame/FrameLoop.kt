// Stand-in for kotlinx.coroutines-android's internal Handler dispatcher: runs each block on the handler's looper.
package app.frame

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class FrameLoop(
    val handler: Handler,
    val name: String?,
    val invokeImmediately: Boolean
) : FrameBase() {

    // The same handler, running a block at once when it is handed over on the handler's own thread
    override val immediate: MainCoroutineDispatcher =
        if (invokeImmediately) this else FrameLoop(handler, name, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
