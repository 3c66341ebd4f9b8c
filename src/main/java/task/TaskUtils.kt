package task

import android.util.JsonReader
import android.util.JsonToken
import app.animation.SniffFailure
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.model.content.ShapeGroup
import com.airbnb.lottie.model.layer.Layer
import com.airbnb.lottie.parser.LayerParser
import com.airbnb.lottie.parser.LottieCompositionMoshiParser
import okio.Buffer
import org.json.JSONObject
import com.airbnb.lottie.parser.moshi.JsonReader as LottieJsonReader

/**
 * Helpers of MiscUtils: Lottie parsing from an android.util.JsonReader (Lottie's parsers read
 * their own JsonReader, so each value is handed over as JSON text), and an MP4 sniff failure:
 * an instance means an atom is smaller than its header.
 */
class TaskUtils : SniffFailure {
    companion object {
        /** No brand of the input is supported. */
        @JvmField
        val NO_SUPPORTED_BRAND: SniffFailure = object : SniffFailure {}

        /** The layer object the reader is at. */
        @JvmStatic
        fun parseLayer(reader: JsonReader, composition: LottieComposition): Layer? =
            LayerParser.parse(lottieReader(readValueJson(reader)), composition)

        /** The shape object the reader is at, read as the one shape of a font character. */
        @JvmStatic
        fun parseShape(reader: JsonReader, composition: LottieComposition): ShapeGroup? {
            val json = "{\"chars\":[{\"ch\":\" \",\"data\":{\"shapes\":[" + readValueJson(reader) + "]}}]}"
            val characters = LottieCompositionMoshiParser.parse(lottieReader(json)).characters
            return if (characters.size() == 0) null else characters.valueAt(0).shapes.firstOrNull()
        }

        private fun lottieReader(json: String): LottieJsonReader = LottieJsonReader.of(Buffer().writeUtf8(json))

        /** The next value of [reader] as JSON text; the reader is left after it. */
        @JvmStatic
        fun readValueJson(reader: JsonReader): String = StringBuilder().also { copyValue(reader, it) }.toString()

        private fun copyValue(reader: JsonReader, out: StringBuilder) {
            when (reader.peek()) {
                JsonToken.BEGIN_OBJECT -> {
                    reader.beginObject()
                    out.append('{')
                    var first = true
                    while (reader.hasNext()) {
                        if (!first) out.append(',')
                        first = false
                        out.append(JSONObject.quote(reader.nextName())).append(':')
                        copyValue(reader, out)
                    }
                    reader.endObject()
                    out.append('}')
                }
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    out.append('[')
                    var first = true
                    while (reader.hasNext()) {
                        if (!first) out.append(',')
                        first = false
                        copyValue(reader, out)
                    }
                    reader.endArray()
                    out.append(']')
                }
                JsonToken.STRING -> out.append(JSONObject.quote(reader.nextString()))
                JsonToken.NUMBER -> out.append(reader.nextString())
                JsonToken.BOOLEAN -> out.append(reader.nextBoolean())
                JsonToken.NULL -> {
                    reader.nextNull()
                    out.append("null")
                }
                else -> reader.skipValue()
            }
        }
    }
}
