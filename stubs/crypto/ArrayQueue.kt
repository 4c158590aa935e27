// Stand-in for kotlinx.coroutines' internal ArrayQueue: a ring of slots that its user fills and empties through head and tail.
package crypto

class ArrayQueue<T : Any> {
    // The length stays a power of two, so an index wraps by masking with size - 1
    var elements: Array<Any?> = arrayOfNulls(16)
    var head: Int = 0
    var tail: Int = 0

    /** Called once the tail has caught up with the head: doubles the ring, keeping the queued order from the head. */
    fun ensureCapacity() {
        val size = elements.size
        val grown = arrayOfNulls<Any>(size * 2)
        for (i in 0 until size) {
            grown[i] = elements[(head + i) and (size - 1)]
        }
        elements = grown
        head = 0
        tail = size
    }
}
