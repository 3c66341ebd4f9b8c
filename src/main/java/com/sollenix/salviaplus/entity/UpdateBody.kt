/*
 * Data class holding a non-null channel string and an integer type.
 */
package com.sollenix.salviaplus.entity

data class UpdateBody(
    var channel: String,
    var type: Int
)
