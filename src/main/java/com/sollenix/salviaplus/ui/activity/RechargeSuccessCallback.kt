/*
 * Opens each received link as a deep link, and finishes the recharge success activity only when
 * the link contains "homepage".
 */
package com.sollenix.salviaplus.ui.activity

import app.util.AppUtils

class RechargeSuccessCallback(val activity: RechargeSuccessActivity) : Function1<String, Unit> {
    override fun invoke(link: String) {
        AppUtils.openDeepLink(this.activity, link)
        if (link.contains("homepage")) {
            this.activity.finish()
        }
    }
}
