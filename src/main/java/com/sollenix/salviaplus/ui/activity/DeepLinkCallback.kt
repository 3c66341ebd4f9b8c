/*
 * Handles a resolved deep link on the main screen. It clears the stored deep_link_value, posts a
 * refresh_answer event, then routes by scene. Scenes 100 and 101 with a uri are deferred 500 ms
 * through the activity's handler, and any other scene with a non-empty uri is opened at once.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.TextUtils
import api.ApiException2
import api.ApiObserver
import com.sollenix.salviaplus.entity.DeepLinkEntity
import bus.EventBus
import app.util.AppUtils
import app.util.PrefsManager

class DeepLinkCallback(val activity: MainActivity) : ApiObserver<Any>() {
    override fun onStart() {
    }

    override fun handleError(e: ApiException2) {}

    override fun handleResult(obj: Any) {
        val deepLinkEntity: DeepLinkEntity = obj as DeepLinkEntity
        // Cleared before routing, so the stored link is consumed even when scene_uri is empty.
        PrefsManager.getDefault().putString("deep_link_value", "")
        EventBus.post("refresh_answer", "refresh_answer")
        if (deepLinkEntity.scene == 100 || deepLinkEntity.scene == 101) {
            if (!TextUtils.isEmpty(deepLinkEntity.scene_uri)) {
                activity.handler.postDelayed(androidx.activity.CallbackRunnable(deepLinkEntity, 22), 500)
            }
        } else if (!TextUtils.isEmpty(deepLinkEntity.scene_uri)) {
            AppUtils.openDeepLink(activity, deepLinkEntity.scene_uri)
        }
    }
}
