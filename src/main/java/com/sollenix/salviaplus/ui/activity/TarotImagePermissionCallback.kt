package com.sollenix.salviaplus.ui.activity

import com.bumptech.glide.Glide
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import r7.c0_2
import r7.g_2
import java.util.ArrayList

/**
 * Permission callback: once granted, loads the tarot image via Glide
 * into the share target.
 */
class TarotImagePermissionCallback(
    private val activity: TarotSignActivity,
    private val resp: TarotDetailResp,
) : g_2 {

    override fun a(permissions: ArrayList<String>, granted: Boolean) {
        // A false result does nothing here.
        if (!granted) return
        Glide.with(activity)
            .load(resp.image)
            .into(TarotShareImageTarget(activity, resp))
    }

    override fun b(permissions: ArrayList<String>, granted: Boolean) {
        // When b reports true, the activity and permission list go to c0_2.d. False does nothing.
        if (!granted) return
        c0_2.d(activity, permissions)
    }
}
