package ae

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonWriter
import fd.d0_2
import fd.x_2
import td.d_2
import td.e_2
import yd.h_2
import java.io.OutputStreamWriter
import java.io.Writer
import java.nio.charset.StandardCharsets

class b<T>(
    val a: Gson,
    val b: TypeAdapter<T>
) : h_2<T, Any> {

    /**
     * The value is written as UTF-8 JSON into the buffer, then wrapped with the JSON media type in
     * `c`.
     */
    override fun a(value: T): Any {
        val buffer = d_2()
        val writer: Writer = OutputStreamWriter(e_2(buffer), StandardCharsets.UTF_8)
        val jsonWriter: JsonWriter = a.newJsonWriter(writer)
        b.write(jsonWriter, value)
        // Closing flushes the writer chain, so the buffer holds every byte before it is read.
        jsonWriter.close()
        val content: td.h_2 = buffer.V()
        return d0_2(c, content)
    }

    companion object {
        @JvmField
        val c: x_2 = x_2.a_2.a("application/json; charset=UTF-8")
    }
}
