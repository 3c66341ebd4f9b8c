package com.sollenix.salviaplus.entity

import java.io.Serializable

/**
 * One payment method of the wallet (payType 1 is Google billing).
 */
class PayTypeBean : Serializable {
    var name: String? = ""
    var payType: Int = 0
    var icon: String? = ""
    var un_icon: String? = ""
    var note: String? = ""
    var discount_icon: String? = ""
}
