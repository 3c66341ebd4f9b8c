/*
 * Holds a country code, phone, code and ticket as one data-class value.
 */
package com.sollenix.salviaplus.entity

data class ChangePhoneBody(
    var countryCode: String,
    var phone: String,
    var code: String,
    var ticket: String
)
