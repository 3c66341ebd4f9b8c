/*
 * Holds a phone, country code, integer type, auth code and ticket together.
 */
package com.sollenix.salviaplus.entity

data class DataBody(
    var phone: String,
    var countryCode: String,
    var type: Int,
    var authCode: String,
    var ticket: String
)
