/*
 * Serves as a Retrofit request-body converter: each call writes the value as JSON through the
 * stored TypeAdapter into an in-memory okio buffer. It then wraps the bytes in a RequestBody
 * tagged with the UTF-8 JSON media type held in the companion.
 */
package ae

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer as d_2
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.StandardCharsets

class b<T>(
    val a: Gson,
    val b: TypeAdapter<T>
) : Converter<T, RequestBody> {

    override fun convert(value: T): RequestBody {
        val buffer = d_2()
        val writer: Writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        val jsonWriter: JsonWriter = a.newJsonWriter(writer)
        b.write(jsonWriter, value)
        // Closing flushes the OutputStreamWriter into the buffer; reading the buffer before this
        // could miss characters the writer still holds.
        jsonWriter.close()
        val content = buffer.readByteString()
        return content.toRequestBody(c)
    }

    companion object {
        @JvmField
        val c = "application/json; charset=UTF-8".toMediaType()
    }
}
