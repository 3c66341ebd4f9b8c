/*
 * Holds an icon, count, price, product id and related fields, and can be Java-serialized.
 */
package com.sollenix.salviaplus.entity

import java.io.Serializable

class DiamondBean : Serializable {
    var icon: String = ""
    var num: Int = 0
    var price: Double = 0.0
    var product_id: String = ""
    var content: String = ""
    var currency: Int = 0
    var send_icon: String = ""

    /**
     * Shows only product_id, so a product_id of p1 prints as product_id:p1.
     */
    override fun toString(): String {
        return "product_id:" + this.product_id
    }
}
