/*
 * Data class wrapping a single non-null string named data.
 */
package com.sollenix.salviaplus.entity

data class VerifyCodeBody(

    var data: String

)
