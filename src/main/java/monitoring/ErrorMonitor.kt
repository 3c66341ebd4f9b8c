/*
 * Chains a default uncaught-exception handler, installed once per process. While enabled is true,
 * it writes the error text and Unix seconds as JSON, then passes the error on to whatever handler
 * was set before.
 */
package monitoring

import org.json.JSONObject
import reports.ReportStore
import java.io.File

/**
 * Records uncaught errors as report files (error_log_<time>.json in ReportStore's folder) before
 * the previous handler runs; the error-report sender uploads them later.
 */
object ErrorMonitor {
    @JvmField
    var enabled: Boolean = false
    private var started = false

    @JvmStatic
    fun start() {
        // Repeat calls return here, so the handler never wraps itself.
        if (started) return
        started = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (enabled) {
                // Write failures are swallowed, so the previous handler below still runs.
                try {
                    val dir = ReportStore.reportDir()
                    if (dir != null) {
                        val seconds = System.currentTimeMillis() / 1000
                        val json = JSONObject().put("error_message", error.toString()).put("timestamp", seconds)
                        File(dir, "error_log_$seconds.json").writeText(json.toString())
                    }
                } catch (e: Exception) {
                }
            }
            previous?.uncaughtException(thread, error)
        }
    }
}
