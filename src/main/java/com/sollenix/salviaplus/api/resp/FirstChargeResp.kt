/*
 * Holds a response as mutable fields that start empty, zero or null, with nested beans for a
 * PayPal limit act and a recharge act; BirthdayResp must be an interface, since no superclass
 * constructor is called.
 */
package com.sollenix.salviaplus.api.resp

import java.util.ArrayList

class FirstChargeResp : BirthdayResp {

    /**
     * Null until assigned, like rechargeAct and every nested list, so readers must null-check.
     */
    var paypal_limit_send_act: PaypalLimitBean? = null
    var diamonds_tag: String = ""
    var rechargeAct: RechargeActBean? = null
    var isRecharge = 0
    var isCustomerAct = 0

    class PaypalLimitBean {

        var status = 0
        var banner: String = ""
        var allow_pay_type: ArrayList<Int>? = null
        var act_diamonds: ArrayList<DiamondsBean>? = null

        class DiamondsBean {

            var diamond = 0
            var act_title: String = ""
        }
    }

    class RechargeActBean {

        var price: String = ""
        var product_id: String = ""
        var currency = 0
        var pay_type = 0
        /**
         * Defaults to 1, unlike the other integer fields here, which start at 0.
         */
        var first_recharge_status = 1
        var banner: String = ""
        var banner_uri: String = ""
        var simplified_banner: String = ""
        var image: String = ""
        var info: ArrayList<InfoBean>? = null

        class InfoBean {

            var icon: String = ""
            var content: String = ""
            var title: String = ""
        }
    }
}
