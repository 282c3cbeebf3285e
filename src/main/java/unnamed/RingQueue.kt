/*
 * Keeps a growable FIFO queue in a circular array: head is the next slot to poll, tail is the next
 * free slot, and equal indices mean empty.
 */
package unnamed

internal open class RingQueue<T : Any> {
    private var elements: Array<Any?> = arrayOfNulls(16)

    private var head: Int = 0
    private var tail: Int = 0

    // The capacity stays a power of two, so indices wrap around by masking
    fun add(element: T) {
        elements[tail] = element
        tail = elements.size - 1 and (tail + 1)
        // tail meeting head right after an add means the array is full, so it doubles at once.
        if (tail == head) grow()
    }

    private fun grow() {
        val currSize = elements.size
        val newSize = currSize shl 1
        val el = arrayOfNulls<Any?>(newSize)
        // Unrolls the ring. With 16 slots and head 5, slots 5..15 go to 0..10 and slots 0..4 go to
        // 11..15, then tail becomes 16.
        elements.copyInto(el, 0,  head, elements.size)
        elements.copyInto(el, elements.size - head, 0, head)
        elements = el
        head = 0
        tail = currSize
    }

    @Suppress("UNCHECKED_CAST")
    fun poll(): T? {
        val h = head
        if (h == tail) return null
        val el = elements
        val result = el[head] as T
        el[head] = null
        head = (h + 1) and (el.size - 1)
        return result
    }

    fun isEmpty() = head == tail
}
