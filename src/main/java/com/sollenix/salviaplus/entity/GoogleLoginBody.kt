/*
 * Holds credential, clientId and sns_type, plus an extra utm_value string.
 */
package com.sollenix.salviaplus.entity

data class GoogleLoginBody(
    var credential: String,
    var clientId: String,
    var sns_type: Int,
    var utm_value: String
)
