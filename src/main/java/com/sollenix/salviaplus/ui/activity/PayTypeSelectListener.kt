/*
 * Handles picking a payment method in the wallet. It highlights the chosen row and copies its pay
 * type and store name onto the activity. Then it fetches the note and diamond list for that pay
 * type.
 */
package com.sollenix.salviaplus.ui.activity

import app.adapter.PayTypeAdapter
import android.view.View

class PayTypeSelectListener(
    private val activity: WalletActivity
) : PayTypeAdapter.OnPayTypeClickListener {

    override fun onItemClick(position: Int, view: View) {
        val adapter = activity.rechargeAdapter!!
        adapter.selectedIndex = position
        adapter.notifyDataSetChanged()

        val payTypes = activity.payTypes
        // With no pay types loaded, the previous payType and storeName stay, and the fetches below
        // use them.
        if (payTypes != null && payTypes.size > 0) {
            activity.payType = activity.payTypes?.get(position)!!.payType
            activity.storeName = activity.payTypes?.get(position)!!.name.toString()
        }

        activity.fetchNote(activity.payType)
        activity.fetchDiamondList(activity.payType)
        activity.setTipsVisible(false)
    }
}
