/*
 * Extends Flutter's standard codec so two message classes travel as a one-byte type tag followed
 * by a one-element list holding their enable flag; reading rebuilds them from that list, and all
 * other values use the standard encoding.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

internal class PigeonMessageCodec : StandardMessageCodec() {
    public override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type.toInt()) {
            // 0x81 as a byte is -127, the value type.toInt() has; a payload that is not a list
            // reads as null.
            0x81.toByte().toInt() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    ToggleMessage(it[0] as Boolean?)
                }
            }
            0x82.toByte().toInt() -> {
                (readValue(buffer) as? List<Any?>)?.let {
                    StatusMessage(it[0] as Boolean?)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    public override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is ToggleMessage -> {
                // Must stay equal to the tag matched when reading.
                stream.write(0x81)
                writeValue(stream, listOf(value.enable))
            }
            is StatusMessage -> {
                stream.write(0x82)
                writeValue(stream, listOf(value.enable))
            }
            else -> super.writeValue(stream, value)
        }
    }
}
