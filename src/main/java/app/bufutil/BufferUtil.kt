package app.bufutil

import okio.Buffer as d_2
import okio.Options as q_2
import app.bufutil.BufferSegment as u_2

object BufferUtil {
    /** The buffer's bytes as one circular segment (okio keeps its own segments internal). */
    private val d_2.a: u_2?
        get() = if (size == 0L) null else u_2(copy().readByteArray(), 0, size.toInt())

    /** The trie okio builds for the options; okio reads it only internally, so its JVM getter is used. */
    private val q_2.c: IntArray
        get() = q_2::class.java.getMethod("getTrie\$okio").invoke(this) as IntArray

    @JvmField
    val hexDigits: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    /**
     * Reads the line that ends at index [newline] and consumes its terminator
     * (either `\n` or `\r\n`).
     */
    @JvmStatic
    fun d_2.readUtf8Line(newline: Long): String {
        // newline > 0 keeps the '\r' check from reading index -1. For "ab\r\n", newline is 3: the
        // 2 bytes before '\r' are returned and skip(2) drops "\r\n".
        return if (newline > 0 && this[newline - 1] == '\r'.code.toByte()) {
            // Read everything until '\r\n', then skip the '\r\n'.
            val result = this.readUtf8(newline - 1)
            this.skip(2L)
            result
        } else {
            // Read everything until '\n', then skip the '\n'.
            val result = this.readUtf8(newline)
            this.skip(1L)
            result
        }
    }

    @JvmStatic
    fun d_2.selectOption(options: q_2, selectTruncated: Boolean): Int {
        // An empty buffer matches nothing: -2 when truncation is reported, otherwise -1.
        val head = this.a ?: return if (selectTruncated) -2 else -1

        var s: u_2? = head
        var data = head.a
        var pos = head.b
        var limit = head.c

        val trie = options.c
        var triePos = 0

        var result: Int = -1

        // Each trie node starts with an opcode and a result index (-1 for none). A negative opcode
        // -n scans n literal bytes followed by one next step; a positive n lists n candidate bytes
        // followed by n next steps.
        outer@ while (true) {
            val scanOrSelect = trie[triePos++]

            val possibleResult = trie[triePos++]
            if (possibleResult != -1) {
                result = possibleResult
            }

            if (s == null) break

            val nextStep: Int
            if (scanOrSelect < 0) {
                // Scan: take multiple bytes from the buffer and the trie, looking for any mismatch.
                val scanByteCount = -1 * scanOrSelect
                val trieLimit = triePos + scanByteCount
                while (true) {
                    val byte = data[pos++].toInt() and 0xff
                    if (byte != trie[triePos++]) return result // Fail 'cause we found a mismatch.
                    val scanComplete = triePos == trieLimit

                    // Advance to the next buffer segment if this one is exhausted.
                    if (pos == limit) {
                        s = s!!.f!!
                        pos = s.b
                        limit = s.c
                        data = s.a
                        // The segment ring is circular, so coming back to head means every byte
                        // has been read.
                        if (s === head) {
                            if (!scanComplete) break@outer // We were exhausted before the scan completed.
                            s = null // We were exhausted at the end of the scan.
                        }
                    }

                    if (scanComplete) break
                }
                nextStep = trie[triePos]
            } else {
                // Select: take one byte from the buffer and find a match in the trie.
                val byte = data[pos++].toInt() and 0xff
                val selectLimit = triePos + scanOrSelect
                while (true) {
                    if (triePos == selectLimit) return result // Fail 'cause we didn't find a match.

                    if (byte == trie[triePos]) break // Fall through to consume this byte.
                    triePos++
                }

                // We found a match in the trie. Use it as a new set of bounds for scanning.
                nextStep = trie[triePos + scanOrSelect]

                // Advance to the next buffer segment if this one is exhausted.
                if (pos == limit) {
                    s = s.f!!
                    pos = s.b
                    limit = s.c
                    data = s.a
                    if (s === head) {
                        s = null // No more segments! The next trie node will be a result.
                    }
                }
            }

            // If this trie node is a result, return it. Otherwise we need options for continuing.
            if (nextStep >= 0) {
                return nextStep
            }
            triePos = -nextStep
        }

        // The buffer ran out partway along a path: -2 if truncation is reported, otherwise the
        // last result seen on the way.
        return if (selectTruncated) -2 else result
    }
}
