/*
 * Holds user_id, status and r strings as one data-class value.
 */
package com.sollenix.salviaplus.entity

data class ConnectBody(
    var user_id: String,
    var status: String,
    var r: String
)
