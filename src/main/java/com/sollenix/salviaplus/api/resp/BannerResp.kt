package com.sollenix.salviaplus.api.resp

import java.io.Serializable

/**
 * Banners of a page ("items"). Also the payload of the "show_activity" event.
 */
class BannerResp : BirthdayResp, Serializable {

    val items: ArrayList<BannerEntity>? = null

    class BannerEntity : Serializable {
        var image: String = ""
        var uri: String? = null
        var title: String = ""
        var title_es: String = ""
        var content_color: String = "#FFFFFF"
    }
}
