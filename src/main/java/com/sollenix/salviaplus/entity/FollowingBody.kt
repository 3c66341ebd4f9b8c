/*
 * Wraps one mutable ArrayList of Int, so equality compares the list contents element by element.
 */
package com.sollenix.salviaplus.entity

data class FollowingBody(
    var following_uids: ArrayList<Int>
)
