/*
 * Holds nullable chat counters, flags and tips, each starting as null.
 */
package com.sollenix.salviaplus.entity

class ImChatSendNumberBean {
    /**
     * These first five are val, so Kotlin code cannot reassign them after construction.
     */
    val follow_number: Int? = null
    val is_follow: Int? = null
    val is_limit: Int? = null
    val no_follow_number: Int? = null
    val number: Int? = null
    var recharge_tips: String? = null
    var gift_msg_expire_at: Int? = null
    var gift_msg_number: Int? = null
}
