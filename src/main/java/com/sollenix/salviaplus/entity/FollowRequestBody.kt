/*
 * Holds two mutable Strings, and both must be supplied since neither has a default.
 */
package com.sollenix.salviaplus.entity

data class FollowRequestBody(
    var r:String,
    var live_channel:String
)
