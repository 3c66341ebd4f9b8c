/*
 * Holds three mutable String values, with data-class equality and toString.
 */
package com.sollenix.salviaplus.entity

data class FilterMsgBody(
    var content:String,
    var live_channel:String,
    var type:String
)
