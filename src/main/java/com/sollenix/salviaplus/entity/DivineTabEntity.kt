/*
 * Holds one Int id and five Strings, all mutable, with generated equality and copy.
 */
package com.sollenix.salviaplus.entity

data class DivineTabEntity(
    var id:Int,
    var title:String,
    var method:String,
    var icon:String,
    var introduce:String,
    var cover:String
)
