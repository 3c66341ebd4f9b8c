package app.bufutil

/** A stretch of bytes in the shape the trie walk reads: data [a], start [b], end [c], next [f]. */
class BufferSegment(@JvmField val a: ByteArray, @JvmField val b: Int, @JvmField val c: Int) {
    @JvmField
    var f: BufferSegment? = this
}
