package errorreport

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONObject
import java.io.File

/**
 * One error report file: JSON with "error_message" and "timestamp" (seconds). A file that cannot
 * be read leaves both null.
 */
class ErrorReport(@JvmField val file: File) {
    val errorMessage: String?
    val timestamp: Long?

    init {
        val json = try {
            JSONObject(file.readText())
        } catch (e: Exception) {
            null
        }
        errorMessage = json?.optString("error_message")?.takeIf { it.isNotEmpty() }
        timestamp = json?.optLong("timestamp", 0L)?.takeIf { it > 0L }
    }

    /** The report as sent: its JSON text. */
    override fun toString(): String =
        JSONObject().put("error_message", errorMessage).put("timestamp", timestamp).toString()
}

/** After the reports were sent without error, their files are deleted (kind 0: error reports). */
class ReportsSentCallback(private val reports: List<ErrorReport>, private val kind: Int) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        if (response.error == null) {
            for (report in reports) {
                report.file.delete()
            }
        }
    }
}
