/*
 * Reads an app-update response and, when the server reports a newer version that should be
 * announced, shows a dialog that back presses cannot close, with the version name and change
 * notes. handleResult turns the Gson object into an org.json JSONObject and copies its fields into
 * an AppUpdateEntity. It then checks a per-version flag in the "app_update" preferences before
 * building the dialog. Errors and the start event are ignored, and nothing is shown once the
 * activity is finishing.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.AppUpdateEntity
import listener.DismissClickListener
import org.json.JSONObject
import app.util.PrefsManager

class AppUpdateCallback(val activity: MainActivity) : ApiObserver<Any>() {
    override fun onStart() {
    }

    override fun handleError(e: ApiException2) {}

    override fun handleResult(obj: Any) {
        val obj: JsonObject = obj as JsonObject
        if (!activity.isFinishing) {
            val jsonObject: String = obj.toString()
            val appUpdateEntity: AppUpdateEntity = AppUpdateEntity()
            val jSONObject: JSONObject = JSONObject(jsonObject)
            val optInt: Int = jSONObject.optInt("version_status")
            appUpdateEntity.version_status = jSONObject.optInt("version_status")
            // Only version_status 1 fills the remaining fields; for any other status they stay as
            // the new entity set them.
            if (optInt == 1) {
                appUpdateEntity.id = jSONObject.optInt("id")
                // version_code later forms the preference key, e.g. 57 gives "57showUpdateDialog",
                // and a missing key counts as true.
                appUpdateEntity.version_code = jSONObject.optInt("version_code")
                appUpdateEntity.version_name = jSONObject.optString("version_name")
                appUpdateEntity.changes = jSONObject.optString("changes")
                appUpdateEntity.url = jSONObject.optString("url")
                appUpdateEntity.show_popup = jSONObject.optInt("show_popup")
                appUpdateEntity.force_update = jSONObject.optInt("force_update")
            }
            // Show the update dialog once per version unless it was turned off for that version
            if (appUpdateEntity.version_status == 1 && appUpdateEntity.show_popup == 1 && PrefsManager.getInstance("app_update").getBoolean(appUpdateEntity.version_code.toString() + "showUpdateDialog", true) && !activity.isFinishing) {
                val dialog = Dialog(activity, R.style.UpdateDialogStyle)
                val inflate: View = LayoutInflater.from(activity).inflate(R.layout.dialog_version_upate, null)
                dialog.setContentView(inflate)
                dialog.setCancelable(false)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen
                // width and is as tall as its content.
                dialog.getWindow()!!.setLayout(-1, -2)
                dialog.getWindow()?.addFlags(Int.MIN_VALUE)
                val imageView: ImageView = inflate.findViewById(R.id.close_button)
                val textView: TextView = inflate.findViewById(R.id.version_name)
                val textView2: TextView = inflate.findViewById(R.id.publish_version_tv)
                val textView3: TextView = inflate.findViewById(R.id.update_button)
                // A version_name of 2.3.1 is shown as "v2.3.1".
                textView.setText("v" + appUpdateEntity.version_name)
                textView2.setText(appUpdateEntity.changes)
                // With force_update 1 the close button is hidden, so the user cannot dismiss the
                // dialog from it.
                if (appUpdateEntity.force_update == 1) {
                    imageView.setVisibility(View.GONE)
                }
                textView3.setOnClickListener(DismissClickListener(activity, 22))
                imageView.setOnClickListener(MultiActionClickListener(10, appUpdateEntity, dialog))
                // Guards against calling show on a dialog that is already visible.
                if (!dialog.isShowing()) {
                    dialog.show()
                }
            }
        }
    }
}
