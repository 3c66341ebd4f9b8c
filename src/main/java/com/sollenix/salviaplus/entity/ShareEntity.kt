package com.sollenix.salviaplus.entity

import java.io.Serializable

/**
 * What a share shows: title, description, link and the picture (picLocUrl).
 */
class ShareEntity : Serializable {
    var title: String = ""
    var description: String = ""
    var url: String = ""
    var picLocUrl: String = ""
}
