/*
 * Data class holding non-null countryCode and phone strings plus an integer type.
 */
package com.sollenix.salviaplus.entity

data class VoiceCodeBody(
var countryCode:String
,var phone:String
,var type:Int
)
