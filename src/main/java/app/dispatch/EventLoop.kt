package app.dispatch

import crypto.ArrayQueue

abstract class EventLoop : CoroutineDispatcher() {
    /**
     * Number of registered uses: each unconfined use adds 2^32, any other use adds 1.
     */
    var useCount: Long = 0

    // Set once a non-unconfined use is registered; only then is the loop shut down when its use count drops to zero
    var isUnconfinedLoopActive: Boolean = false

    // Tasks dispatched in unconfined mode, run one at a time by processUnconfinedEvent
    var unconfinedQueue: ArrayQueue<FeaturedContentLoadCallback<*>>? = null

    /**
     * Unconfined uses are counted in the upper 32 bits and other uses in the lower bits, so one
     * Long tracks both. For example, two unconfined uses and three other uses give 2 * 2^32 + 3.
     */
    fun delta(unconfined: Boolean): Long =
        if (unconfined) (1L shl 32) else 1L

    open fun shutdown() {}

    fun processUnconfinedEvent(): Boolean {
        val queue = unconfinedQueue ?: return false
        val head = queue.head
        val tail = queue.tail
        // When head equals tail the queue is empty, and the method returns false without running
        // anything.
        val task: FeaturedContentLoadCallback<*>? = if (head == tail) null else {
            val elements = queue.elements
            val element = elements[head]
            // The slot is cleared so the queue no longer holds a reference to a task it has
            // already handed out.
            elements[head] = null
            // Masking with size - 1 wraps the index only if the array length is a power of two.
            // With 16 slots, head 15 advances to 0.
            queue.head = (head + 1) and (elements.size - 1)
            element as FeaturedContentLoadCallback<*>
        }
        if (task == null) return false
        task.run()
        return true
    }

    fun dispatchUnconfined(task: FeaturedContentLoadCallback<*>) {
        unconfinedQueue.run {
            // The queue is created on the first dispatch, so processUnconfinedEvent returns false
            // until then.
            val queue = this ?: ArrayQueue<FeaturedContentLoadCallback<*>>().also { unconfinedQueue = it }
            val elements = queue.elements
            val tail = queue.tail
            elements[tail] = task
            queue.tail = (elements.size - 1) and (tail + 1)
            // Queue is full when the tail catches up with the head
            if (queue.tail == queue.head) queue.ensureCapacity()
        }
    }

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += delta(unconfined)
        if (!unconfined) isUnconfinedLoopActive = true
    }

    // True while at least one unconfined use is registered
    val isUnconfinedInUse: Boolean get() = useCount >= delta(true)

    fun decrementUseCount(unconfined: Boolean = false) {
        useCount -= delta(unconfined)
        // Shutdown happens only when the count reaches zero or below, and only if a non-unconfined
        // use was ever registered.
        if (useCount > 0) return
        if (isUnconfinedLoopActive) shutdown()
    }
}
