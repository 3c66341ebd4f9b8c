/*
 * Groups a gift id, count, recipient id, position and channel into one value.
 */
package com.sollenix.salviaplus.entity

data class GiftOrderBody(
    var gift_id: Int,
    var gift_count: Int,
    var to_user_id: Int,
    var position: String,
    var live_channel: String
)
