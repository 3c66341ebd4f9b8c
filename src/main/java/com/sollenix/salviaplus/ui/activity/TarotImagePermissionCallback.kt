package com.sollenix.salviaplus.ui.activity

import com.bumptech.glide.Glide
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback
import java.util.ArrayList

/**
 * Permission callback: once granted, loads the tarot image via Glide
 * into the share target.
 */
class TarotImagePermissionCallback(
    private val activity: TarotSignActivity,
    private val resp: TarotDetailResp,
) : OnPermissionCallback {

    override fun onGranted(permissions: ArrayList<String>, granted: Boolean) {
        // A false result does nothing here.
        if (!granted) return
        Glide.with(activity)
            .load(resp.image)
            .into(TarotShareImageTarget(activity, resp))
    }

    override fun onDenied(permissions: ArrayList<String>, granted: Boolean) {
        // When onDenied reports true, the activity and permission list go to startPermissionActivity. False does nothing.
        if (!granted) return
        XXPermissions.startPermissionActivity(activity, permissions)
    }
}
