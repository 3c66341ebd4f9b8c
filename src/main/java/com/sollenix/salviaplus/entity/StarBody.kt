/*
 * Data class holding a single non-null integer named star.
 */
package com.sollenix.salviaplus.entity

data class StarBody(
    var star: Int
)
