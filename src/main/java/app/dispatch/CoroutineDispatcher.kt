@file:OptIn(ExperimentalStdlibApi::class)

package app.dispatch

import continuation.DispatchedContinuation
import debug.DebugStrings
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

/**
 * Base class for coroutine dispatchers.
 */
public abstract class CoroutineDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    /**
     * Returns `true` if the execution of the coroutine should be performed with [dispatch] method.
     * Every dispatcher except the unconfined one returns `true`.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean = this !is UnconfinedDispatcher

    /**
     * Dispatches execution of a runnable [block] in the given [context].
     */
    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Every intercepted continuation is wrapped in a DispatchedContinuation. Because this method
     * is final, the cast in releaseInterceptedContinuation always holds.
     */
    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    /**
     * The lookup is polymorphic, so asking for either ContinuationInterceptor or
     * CoroutineDispatcher.Key returns this dispatcher.
     */
    public override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? =
        getPolymorphicElement(key)

    /**
     * Removal is polymorphic too, so subtracting either key drops this dispatcher from the
     * context.
     */
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        minusPolymorphicKey(key)

    /**
     * Releases the [continuation], signalling that no more interceptions will be made.
     * It invokes [DispatchedContinuation.release].
     */
    public override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        /*
         * Unconditional cast is safe here: we return DispatchedContinuation from interceptContinuation
         */
        (continuation as DispatchedContinuation<*>).release()
    }

    // Marker for ContinuationInterceptor.Key
    public companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, CoroutineDispatcher>(
        ContinuationInterceptor, { it as? CoroutineDispatcher })

    /**
     * The result is the runtime class's simple name plus the hexAddress string, so instances can
     * be told apart in logs.
     */
    override fun toString(): String = "${javaClass.simpleName}@${DebugStrings.hexAddress(this)}"
}
