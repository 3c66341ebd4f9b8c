/*
 * Handles a finished GraphRequest. Kind 0 treats payload as a list of ReportItem and passes each
 * report to ReportSender.send only when the response has no error and success is true; any other
 * kind hands payload and response to DeviceAuthDialog.b.
 */
package app.report

import app.reporting.ReportSender
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.DeviceAuthDialog
import org.json.JSONException

class ReportResponseHandler(val payload: Any, val kind: Int) : GraphRequest.Callback {
    override fun onCompleted(response: GraphResponse) {
        when (kind) {
            0 -> {
                val validReports = payload as ArrayList<*>
                try {
                    // A null jsonObject skips sending, and getBoolean throws JSONException when
                    // success is missing or not a boolean; that exception is caught, so nothing is
                    // sent.
                    if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                        for (item in validReports) {
                            ReportSender.send((item as ReportItem).report)
                        }
                    }
                } catch (e: JSONException) {
                }
            }

            else -> DeviceAuthDialog.b(payload as DeviceAuthDialog, response)
        }
    }
}
