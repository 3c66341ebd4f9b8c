package reports

import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import org.json.JSONArray
import java.io.File
import java.io.FilenameFilter

/** The report files of one kind in the report folder: kind 1 is error reports ("error_log_<time>.json"). */
class ReportFileFilter(private val kind: Int) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean = when (kind) {
        1 -> name.matches(Regex("^error_log_[0-9]+\\.json$"))
        else -> name.endsWith(".json")
    }
}

/** The folder the SDK keeps its report files in, and their upload. */
object ReportStore {
    /** The "instrument" folder in the app's cache, made when missing; null before the SDK starts. */
    @JvmStatic
    fun reportDir(): File? {
        if (!FacebookSdk.isInitialized()) return null
        val dir = File(FacebookSdk.getApplicationContext().cacheDir, "instrument")
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    /** Posts the reports as the parameter name to "<app id>/instruments"; callback gets the answer. */
    @JvmStatic
    fun sendReports(name: String, reports: JSONArray, callback: GraphRequest.Callback) {
        val parameters = Bundle()
        parameters.putString(name, reports.toString())
        GraphRequest(null, FacebookSdk.getApplicationId() + "/instruments", parameters, HttpMethod.POST, callback).executeAsync()
    }
}
