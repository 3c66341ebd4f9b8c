package com.sollenix.salviaplus.entity

/**
 * Body of ApiService.markLiveChannel: the mark text and its type.
 */
data class LiveMarkBody(
    var content: String?,
    var type: Int
)
