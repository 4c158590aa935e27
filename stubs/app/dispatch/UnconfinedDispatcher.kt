// Stand-in for kotlinx.coroutines' internal unconfined dispatcher, under the name the copied CoroutineDispatcher checks: it needs no dispatch and runs a block where it is handed.
package app.dispatch

import kotlin.coroutines.CoroutineContext

object UnconfinedDispatcher : CoroutineDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = false

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        block.run()
    }
}
