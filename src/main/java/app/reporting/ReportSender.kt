package app.reporting

import reports.ReportStore
import java.io.File

/**
 * The last step of sending a stored report: once the server has accepted it, its file is removed
 * from the report folder so it is not sent again.
 */
object ReportSender {
    @JvmStatic
    fun send(report: String) {
        val dir = ReportStore.reportDir() ?: return
        File(dir, report).delete()
    }
}
