/*
 * Holds a single text content value in a mutable data class.
 */
package com.sollenix.salviaplus.entity

data class AbuseBody(
  var content:String,
)
