/*
 * Carries a credential, clientId and integer sns_type together as one data class.
 */
package com.sollenix.salviaplus.entity

data class GoogleBindLoginBody(
    var credential: String,
    var clientId: String,
    var sns_type: Int
)
