package app.listeners2

import api.ApiClient
import com.hjq.permissions.OnPermissionCallback
import com.sollenix.salviaplus.entity.LiveBody
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import permission.PermissionHelper

/**
 * The microphone permission asked before connecting with the broadcaster: once granted, the
 * connect request goes out (LiveRoomJoinCallback, with the price prompt when coins are short);
 * a permanent refusal opens the app's permission settings.
 */
class AudioPermissionCallback(private val fragment: LiveChannelFragment) : OnPermissionCallback {

    override fun onGranted(permissions: ArrayList<String>, allGranted: Boolean) {
        val activity = fragment.activity
        if (!allGranted || activity == null || activity.isFinishing) return
        val channel = fragment.livePreEntity?.channel ?: return
        ApiClient(0).service.connectLive(channel, LiveBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LiveRoomJoinCallback(fragment, true))
    }

    override fun onDenied(permissions: ArrayList<String>, doNotAskAgain: Boolean) {
        val activity = fragment.activity
        if (doNotAskAgain && activity != null && !activity.isFinishing) {
            PermissionHelper.openSettings(activity, permissions)
        }
    }
}
