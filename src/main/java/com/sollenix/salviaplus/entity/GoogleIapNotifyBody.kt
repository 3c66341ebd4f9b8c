/*
 * Pairs a Gson JsonObject named purchase with a string r.
 */
package com.sollenix.salviaplus.entity

import com.google.gson.JsonObject

data class GoogleIapNotifyBody(
    var purchase: JsonObject,
    var r: String
)
