/*
 * Reacts to the record-audio permission request for a voice recorder. When the permission is
 * granted, it reuses or creates the owner's AAC recorder, keeps the screen on, starts recording
 * and clears the owner's lock. Otherwise it shows a toast and opens the permission settings.
 */
package app.util

import android.Manifest
import android.view.WindowManager
import android.widget.Toast
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.RecordType
import com.sollenix.salviaplus.R
import com.hjq.permissions.OnPermissionCallback
import permission.PermissionHelper
import permission.PermissionUtils

class RecordPermissionCallback(private val owner: ChatVoiceRecorder) : OnPermissionCallback {

    override fun onGranted(permissions: ArrayList<String>, isGranted: Boolean) {
        if (isGranted) {
            // The recorder is built once and stored on the owner, so later grants reuse it.
            var recorder = owner.recorder
            val activity = owner.activity
            if (recorder == null) {
                recorder = AudioRecorder(
                    owner.activity,
                    RecordType.AAC,
                    120,
                    owner
                )
                owner.recorder = recorder
            }
            // Keeps the screen awake while recording; nothing here clears the flag.
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
            recorder?.startRecord()
            owner.locked = false
        } else {
            // This branch runs when not every requested permission was granted.
            val activity = owner.activity
            Toast.makeText(
                activity,
                activity.getString(R.string.record_audio_required_denied),
                Toast.LENGTH_SHORT
            ).show()
            val recordPermissions = PermissionUtils.asList(arrayOf(Manifest.permission.RECORD_AUDIO))
            PermissionHelper.openPermissionSettings(owner.activity, recordPermissions)
        }
    }

    /**
     * Outright denials are ignored here.
     */
    override fun onDenied(permissions: ArrayList<String>, isNeverAskAgain: Boolean) {

    }

}
