/*
 * Wraps a single deep_link_value string in a data class.
 */
package com.sollenix.salviaplus.entity

data class DeepLinkBody(
    var deep_link_value: String
)
