// Stand-in for kotlinx.coroutines' internal DispatchedContinuation: resumes the wrapped continuation through the copied app.dispatch.CoroutineDispatcher.
package continuation

import app.dispatch.CoroutineDispatcher
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class DispatchedContinuation<T>(
    val dispatcher: CoroutineDispatcher,
    val continuation: Continuation<T>
) : Continuation<T> {
    // Set by release: the dispatcher makes no more interceptions through this wrapper
    @Volatile
    var released: Boolean = false

    override val context: CoroutineContext
        get() = continuation.context

    override fun resumeWith(result: Result<T>) {
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, Runnable { continuation.resumeWith(result) })
        } else {
            continuation.resumeWith(result)
        }
    }

    fun release() {
        released = true
    }
}
