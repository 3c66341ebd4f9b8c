/*
 * Drives the hold-to-talk button of a chat screen from the audio recorder's callbacks. The caller
 * sets recorder and the timed flag. When the recorder reports a start, the button switches to
 * release-to-send and the tip and chronometer appear. finishRecording later restores the idle
 * look, clears the keep-screen-on flag and completes the recording. A successful recording goes to
 * the sender with its length. Reaching the time limit hides the timer and asks for confirmation
 * before the recording ends. isTouchOutside lets touch handling decide whether a finger has left
 * the button.
 */
package app.util

import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import app.ui.MessageDialog
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.activity.AudioMessageSender
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import java.io.File

class ChatVoiceRecorder(
    context: NewImChatActivity,
    private val imChatVoiceTv: TextView,
    private val timerTip: TextView,
    private val timerTipContainer: LinearLayout,
    private val layoutPlayAudio: FrameLayout,
    private val timer: Chronometer,
    onResult: AudioMessageSender, // (audioFile, duration) -> Unit
) : IAudioRecordCallback {

    /**
     * The chat screen seen as an Activity, used for window flags, toasts, strings and the dialog.
     */
    val activity: Activity = context

    /**
     * The sender is kept as a plain (File, Long) function, and onRecordSuccess passes it the file
     * and its length.
     */
    private val onResult: (File, Long) -> Unit = onResult

    /**
     * Set from outside. Every use is a safe call, so with no recorder the complete and end calls
     * do nothing.
     */
    var recorder: AudioRecorder? = null

    var timed = false
    /**
     * True from onRecordStart until finishRecording, and it decides whether onRecordFail shows a
     * toast.
     */
    var recordStarted = false
    var locked = false
    fun finishRecording(end: Boolean) {
        recordStarted = false
        // Passing flags 0 with the FLAG_KEEP_SCREEN_ON mask clears that flag, so the screen may
        // sleep again.
        activity.window.setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        recorder?.completeRecord(end)
        imChatVoiceTv.setText(R.string.hold_to_talk)
        imChatVoiceTv.setBackgroundResource(R.drawable.shape_audio_button_bg_selector)
        layoutPlayAudio.visibility = View.GONE
        timer.stop()
        // Rebasing to now makes the stopped chronometer read zero for the next recording.
        timer.base = SystemClock.elapsedRealtime()
    }

    fun updateTimerTip(cancel: Boolean) {
        // With true, the release-to-cancel text shows on the cancel_tip background. With false,
        // the normal hint shows and resource 0 removes the background.
        if (cancel) {
            timerTip.setText(R.string.release_to_cancel)
            timerTipContainer.setBackgroundResource(R.drawable.cancel_tip)
        } else {
            timerTip.setText(R.string.cancel_tip)
            timerTipContainer.setBackgroundResource(0)
        }
    }

    override fun onRecordReady() {}

    override fun onRecordStart(file: File, type: RecordType) {
        recordStarted = true
        // If timed is already false when the start arrives, the recording is finished at once with
        // true and the recording UI is never shown.
        if (!timed) {
            finishRecording(true)
            return
        }
        imChatVoiceTv.setText(R.string.release_to_send)
        imChatVoiceTv.setBackgroundResource(R.drawable.shape_audio_button_bg_pressed)
        updateTimerTip(false)
        layoutPlayAudio.visibility = View.VISIBLE
        timer.base = SystemClock.elapsedRealtime()
        timer.start()
    }

    override fun onRecordSuccess(audioFile: File, audioLength: Long, recordType: RecordType) {
        onResult!!.invoke(audioFile, audioLength)
    }

    override fun onRecordFail() {
        // Failures that come before any start stay silent.
        if (recordStarted) {
            Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stops the timer UI first, then asks through a dialog. Only the confirm button calls
     * handleEndRecord(true, i). Cancel does nothing.
     */
    override fun onRecordReachedMaxTime(i: Int) {
        layoutPlayAudio.visibility = View.GONE
        timer.stop()
        timer.base = SystemClock.elapsedRealtime()

        // The timer was already stopped and reset above, so a finishing activity skips only the
        // dialog.
        if (activity.isFinishing) return

        val title = ""
        val message = activity.getString(R.string.time_exceeded)
        val dialogCallback = object : DialogCallback {
            override fun onConfirm() {
                recorder?.handleEndRecord(true, i)
            }

            override fun onCancel() {}
        }

        val dialog = MessageDialog(activity)
        val cancelListener = DialogCancelListener(dialog, dialogCallback)
        val confirmListener = DialogConfirmListener(dialog, dialogCallback)

        // The title is always empty here, so the title view is hidden.
        if (TextUtils.isEmpty(title)) {
            dialog.showTitle = false
            dialog.titleView?.visibility = View.GONE
        } else {
            dialog.setTitle(title)
        }

        if (TextUtils.isEmpty(message)) {
            dialog.showMessage = false
            dialog.messageView?.visibility = View.GONE
        } else if (null != message) {
            dialog.message = message
            dialog.messageView?.text = message
        }

        dialog.hasButtons = true

        var leftText: String? = null
        if (TextUtils.isEmpty(null)) {
            leftText = dialog.dialogContext.getString(R.string.cancel)
        }
        // Each button's settings are stored in the dialog's fields and are also applied to the
        // button view when that view already exists.
        dialog.leftText = leftText
        dialog.leftColor = -99999999
        dialog.leftSize = -100000000f
        dialog.leftListener = cancelListener

        val leftButton = dialog.leftButton
        if (leftButton != null) {
            leftButton.text = leftText
            leftButton.setTextColor(dialog.leftColor)
            leftButton.textSize = dialog.leftSize
            leftButton.setOnClickListener(cancelListener)
        }

        dialog.showRightButton = true

        var rightText: String? = null
        if (TextUtils.isEmpty(null)) {
            rightText = dialog.dialogContext.getString(R.string.confirm)
        }
        dialog.rightText = rightText
        dialog.rightColor = -99999999
        dialog.rightSize = -100000000f
        dialog.rightListener = confirmListener

        val rightButton = dialog.rightButton
        if (rightButton != null) {
            rightButton.text = rightText
            rightButton.setTextColor(dialog.rightColor)
            rightButton.textSize = dialog.rightSize
            rightButton.setOnClickListener(confirmListener)
        }

        // Back presses and outside taps don't dismiss the dialog, so it ends only through its
        // buttons.
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onRecordCancel() {}

    companion object {
        @JvmStatic
        fun isTouchOutside(view: View?, motionEvent: MotionEvent): Boolean {
            val location = IntArray(2)
            // Take a view at x=100, y=500 with width 200. rawX 50 or 350 counts as outside, and so
            // does rawY 450 (below 460). rawY 470, or any point below the view, counts as inside.
            view!!.getLocationOnScreen(location)
            return motionEvent.rawX < location[0] || motionEvent.rawX > location[0] + view.width || motionEvent.rawY < location[1] - 40
        }
    }
}
