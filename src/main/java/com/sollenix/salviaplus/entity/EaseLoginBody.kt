/*
 * Holds five mutable String values, with equals, hashCode and copy generated by the data class.
 */
package com.sollenix.salviaplus.entity

data class EaseLoginBody(
    var countryCode:String,
    var phone:String,
    var code:String,
    var ticket:String,
    var utm_value:String

)
