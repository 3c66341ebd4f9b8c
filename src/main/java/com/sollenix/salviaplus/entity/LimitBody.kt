/*
 * Pairs a uid with an integer type; data class equality compares both.
 */
package com.sollenix.salviaplus.entity

data class LimitBody(
    var uid: Int,
    var type: Int
)
