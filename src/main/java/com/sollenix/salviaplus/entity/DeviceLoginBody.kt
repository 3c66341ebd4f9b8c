/*
 * Wraps one data string in a data class.
 */
package com.sollenix.salviaplus.entity

data class DeviceLoginBody(
    var data: String
)
