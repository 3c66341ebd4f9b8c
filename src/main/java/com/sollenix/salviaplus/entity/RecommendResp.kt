/*
 * Wraps an optional list of nested entries whose fields are all nullable and start as null.
 */
package com.sollenix.salviaplus.entity

import java.util.ArrayList

class RecommendResp{
    var items: ArrayList<RecommendEntity>? =null

    /**
     * Nested rather than inner, so it needs no RecommendResp instance, and callers must null-check
     * every field.
     */
    class RecommendEntity{
        var avatar: String? = null
        var chat_time: Int? =null
        var good_evaluate_count: Int? = null
        var im_uri: String? = null
        var is_follow: Int? = null
        var nickname: String? = null
        var on_line: Int? = null
        var price: Double? = null
        var signature: String? = null
        var skills: ArrayList<String>? = null
        var uri: String? = null
        var user_id: Int? = null
        var voice_uri: String? = null
    }
}
