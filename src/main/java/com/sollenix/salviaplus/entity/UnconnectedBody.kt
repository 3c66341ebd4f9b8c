/*
 * Data class pairing an integer reason with an optional error_code string.
 */
package com.sollenix.salviaplus.entity

data class UnconnectedBody(
    var reason: Int,
    var error_code: String?
)
