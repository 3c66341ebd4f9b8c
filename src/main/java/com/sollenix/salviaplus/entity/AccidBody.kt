/*
 * Carries one target id string, to_accid, in a mutable data class.
 */
package com.sollenix.salviaplus.entity

data class AccidBody(
  var to_accid:String,
)
