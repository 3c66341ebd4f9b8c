/*
 * Like UnconnectedBody, but carries only the integer reason and has no error_code.
 */
package com.sollenix.salviaplus.entity

data class UnconnectedBody2(
    var reason: Int
)
