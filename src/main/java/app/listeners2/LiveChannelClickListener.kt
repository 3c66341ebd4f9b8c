/*
 * One listener class serves several buttons of the live channel page, and the action number fixed
 * at construction picks what a click does. The share branch and the voice-dialog branch first
 * check that the activity exists and is not finishing. The close, exit and dismiss branches call
 * the fragment directly.
 */
package app.listeners2

import android.Manifest
import android.content.Intent
import android.view.View
import unnamed.DispatchHandler2
import permission.PermissionHelper
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.widget.LiveMagicVoieDialog

/**
 * 直播频道点击监听器 — 处理 LiveChannelFragment 中的点击事件
 *
 *   action=0 → 通过系统分享面板分享 shareLink
 *   action=1 → onCloseClick()
 *   action=2 → 空操作
 *   action=3 → exitRoom("noFollowFinish")
 *   action=4 → 申请录音权限，并关闭 exitDialog
 *   action=5 → welfareDialog.dismiss()
 *   其它     → 显示 LiveMagicVoieDialog
 */
class LiveChannelClickListener(
    val fragment: LiveChannelFragment,
    val action: Int   // 动作编号（见类注释）
) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        when (action) {
            0 -> {
                // 分享链接
                val activity = fragment.activity
                // Sharing uses an ACTION_SEND chooser with plain-text content, so the user picks
                // the receiving app.
                if (activity != null && !activity.isFinishing) {
                    val link = fragment.shareLink
                    val intent = Intent()
                    intent.action = "android.intent.action.SEND"
                    intent.type = "text/plain"
                    intent.putExtra("android.intent.extra.TEXT", link)
                    activity.startActivity(
                        Intent.createChooser(intent, activity.resources.getString(2131886902))
                    )
                }
            }
            1 -> {
                // 关闭按钮
                f.onCloseClick()
            }
            2 -> {
                // 空操作
            }
            3 -> {
                // 退房
                f.exitRoom("noFollowFinish")
            }
            4 -> {
                // 申请录音权限，然后关闭 exitDialog
                val activity = fragment.activity
                // exitDialog is dismissed as soon as request returns, without waiting for
                // AudioPermissionCallback to be called.
                val permissionHelper = PermissionHelper(activity)
                permissionHelper.permission(
                    Manifest.permission.RECORD_AUDIO
                )
                permissionHelper.request(AudioPermissionCallback(fragment))
                fragment.exitDialog.dismiss()
            }
            5 -> {
                // 关闭福利弹窗
                fragment.welfareDialog.dismiss()
            }

            else -> {
                // 显示 LiveMagicVoieDialog
                val activity = fragment.activity
                if (activity != null && !activity.isFinishing) {
                    // The voice dialog is created once and cached on the fragment, wired to
                    // DispatchHandler2 with code 18. Later clicks reuse the same instance.
                    if (fragment.magicVoiceDialog == null) {
                        fragment.magicVoiceDialog = LiveMagicVoieDialog().apply {
                            itemClickListener = DispatchHandler2(fragment, 18)
                        }
                    }
                    val fm = fragment.activity?.supportFragmentManager
                    // The fragment manager is read again through fragment.activity and may be
                    // null. Showing the dialog needs both that manager and an activity that is not
                    // finishing.
                    if (!activity.isFinishing && fm != null) {
                        val dialog = fragment.magicVoiceDialog!!
                        dialog.show(fm, dialog.getFragmentTag())
                    }
                }
            }
        }
    }
}
