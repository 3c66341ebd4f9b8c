/*
 * Holds two mutable Strings and one Int, and all three must be given at construction.
 */
package com.sollenix.salviaplus.entity

data class FbLoginBody(
    var access_token:String,
    var sns_id:String,
    var sns_type:Int
)
