package com.sollenix.salviaplus.entity

import java.io.Serializable

/**
 * A viewer of a live room ("audience" of a type 10 live message).
 */
class LiveViewerEntity : Serializable {
    var uid: Int = 0
    var avatar: String = ""
    var isPolice: Boolean = false
}
