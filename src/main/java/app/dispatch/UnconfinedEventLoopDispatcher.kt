/*
 * Defines a coroutine context element that is found in a context by its companion Key.
 */
package app.dispatch

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class UnconfinedEventLoopDispatcher() : AbstractCoroutineContextElement(Key)  {
    public companion object Key : CoroutineContext.Key<UnconfinedEventLoopDispatcher>
}
