package app.bufutil

import okio.ByteString as w_2

/** Returns the index of the segment that holds the byte at [pos]. */
fun w_2.findSegmentIndex(pos: Int): Int {
    val directory = f
    var left = 0
    // Only the first e.size directory entries are searched.
    var right = e.size - 1

    while (left <= right) {
        val mid = (left + right) ushr 1
        val value = directory[mid]

        when {
            value < pos + 1 -> left = mid + 1
            value > pos + 1 -> right = mid - 1
            else -> return if (mid >= 0) mid else mid.inv()
        }
    }

    // With no exact hit, left is the first index whose value exceeds pos + 1.
    return if (left >= 0) left else left.inv()
}

/** A byte string seen through okio's public API is one segment: [e] holds it, [f] is its directory. */
private val w_2.e: Array<ByteArray>
    get() = arrayOf(toByteArray())

private val w_2.f: IntArray
    get() = intArrayOf(size, 0)
