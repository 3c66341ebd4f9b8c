/*
 * Extends BirthdayResp with extra mutable fields, most with non-null defaults, while name,
 * toToken, all_consumption_img and avatar may stay null.
 */
package com.sollenix.salviaplus.entity

import com.sollenix.salviaplus.api.resp.BirthdayResp

class VoiceRequireBean:BirthdayResp{
    var hisUid: String = ""
    var call_type: Int = 0
    var price: Double = 0.0
    var postId: String = ""
    var name: String? = null
    var toToken: String? = null
    var channelName: String = ""
    var time: Int = 0
    var user_consumption_level: Int = 0
    var all_consumption_img: String? = null
    var avatar: String? = null
    /**
     * The only String field here whose default is not an empty string.
     */
    var r: String = "voice"
}
