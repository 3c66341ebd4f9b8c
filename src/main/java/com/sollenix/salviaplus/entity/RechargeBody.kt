/*
 * Data class carrying four mutable values, where only r may be null.
 */
package com.sollenix.salviaplus.entity

data class RechargeBody(
    var amount: String,
    var payType: Int,
    var region: String,
    var r: String?
)
