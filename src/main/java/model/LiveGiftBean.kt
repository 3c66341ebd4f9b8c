package model

import java.io.Serializable

/**
 * A gift of the live-room / call gift sheet. selected and count are set on the sheet; the picked
 * gift goes back to the room as the "liveGiftBean" extra, where it is read as giftUrl, svgUrl
 * and giftCount.
 */
class LiveGiftBean : Serializable {
    var id: Int = 0
    var name: String = ""
    var url: String = ""
    var svgUrl: String = ""
    var price: Double = 0.0
    var count: Int = 0
    var selected: Boolean = false

    val giftUrl: String
        get() = url

    val giftCount: Int
        get() = count
}
