/*
 * Applies a first-charge response to the wallet screen. It records the recharge flag in the
 * session store, passes the pay channel to the diamond adapter, and shows or hides the top banner.
 * When the user has not recharged and the offer is still open, it sets up the offer image, price
 * button, tabs and listeners; otherwise it switches to tab 1. For pay_type 1 on tab 0 it requests
 * the single product. For other pay types on tab 0, coming from one of four page sources, it
 * submits a recharge at most once, guarded by firstLoad.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.FirstChargeResp
import app.media.ImageLoader
import app.util.AppUtils
import app.common.DisplayUtils
import app.util.SessionStore
import unnamed.MediaDrmHelper
import kotlin.jvm.functions.Function1

internal class FirstChargeCallback(private val activity: WalletActivity) : Function1<FirstChargeResp, Unit> {

    override fun invoke(firstChargeResp: FirstChargeResp) {
        val isRecharge = firstChargeResp.isRecharge
        SessionStore.setFirstCharge(isRecharge)

        // diamonds_tag is stored as payChannel and then given to the diamond adapter as its top
        // image URL. Both adapter steps are skipped while the adapter is null.
        activity.payChannel = firstChargeResp.diamonds_tag
        firstChargeResp.isCustomerAct

        if (activity.diamondAdapter != null) {
            activity.diamondAdapter!!.topImageUrl = activity.payChannel
        }
        if (activity.diamondAdapter != null) {
            activity.diamondAdapter!!.notifyDataSetChanged()
        }

        val rechargeAct = firstChargeResp.rechargeAct
        if (rechargeAct != null) {
            val banner = rechargeAct.banner
            // The banner URL is kept in lastOrderId, and Glide loads from that field, so the field
            // is set even when the banner ends up hidden.
            activity.lastOrderId = banner
            // The banner shows only when the URL is non-empty and DisplayUtils.bannerEnabled is
            // true. A null rechargeAct, an empty URL or a disabled flag all hide it.
            if (!banner.isNullOrEmpty() && DisplayUtils.bannerEnabled) {
                activity.binding.bannerImage.setVisibility(View.VISIBLE)
                // Glide.with throws for a destroyed activity, so the load is skipped then,
                // although the view has already been made visible.
                if (!activity.isDestroyed) {
                    Glide.with(activity)
                        .load(activity.lastOrderId)
                        .into(activity.binding.bannerImage)
                }
            } else {
                activity.binding.bannerImage.setVisibility(View.GONE)
            }
        } else {
            activity.binding.bannerImage.setVisibility(View.GONE)
        }

        // The offer path runs only when isRecharge is 0 and first_recharge_status is also 0. A
        // nonzero isRecharge or a nonzero status forces tab 1. A null rechargeAct with isRecharge
        // 0 changes no tab.
        if (firstChargeResp.isRecharge == 0) {
            if (firstChargeResp.rechargeAct != null) {
                val rechargeAct = firstChargeResp.rechargeAct
                if (rechargeAct!!.first_recharge_status == 0) {
                    activity.setTipsVisible(false)
                    val image = rechargeAct.image
                    ImageLoader.Holder.instance.loadImage(activity, image, activity.binding.bannerImage2)

                    // giftMode keeps pay_type and is passed back as the first argument to
                    // submitRecharge below.
                    activity.giftMode = rechargeAct.pay_type

                    // pay_type 1 formats the pay label with an empty argument and, on tab 0,
                    // requests the product whose id was just stored in pendingProductId. Other pay
                    // types fill the label with the currency symbol joined to the price.
                    if (rechargeAct.pay_type == 1) {
                        activity.pendingProductId = rechargeAct.product_id
                        activity.binding.priceText.text = MediaDrmHelper.formatWithArgs(
                            arrayOf<Any>(""),
                            1,
                            activity.getString(R.string.pay),
                            "format(...)"
                        )
                        if (activity.selectedTab == 0) {
                            activity.requestSingleProduct()
                        }
                    } else {
                        activity.binding.priceText.text = MediaDrmHelper.formatWithArgs(
                            arrayOf<Any>(
                                MediaDrmHelper.concatPlain(
                                    AppUtils.currencySymbol(rechargeAct.currency), rechargeAct.price
                                )
                            ),
                            1,
                            activity.getString(R.string.pay),
                            "format(...)"
                        )
                        // The automatic submit applies only on tab 0, and only when pageSource
                        // contains one of the four listed tags.
                        if (activity.selectedTab == 0) {
                            if (activity.pageSource.contains("mainfirst") || activity.pageSource.contains("quzifirst") || activity.pageSource.contains(
                                    "minefirst"
                                ) || activity.pageSource.contains("chatfirst")
                            ) {
                                // firstLoad is cleared before submitting, so later runs of this
                                // callback do not submit again. The source passed on is pageSource
                                // plus a fixed suffix.
                                if (activity.firstLoad) {
                                    activity.firstLoad = false
                                    val price = rechargeAct.price
                                    activity.submitRecharge(activity.giftMode, price, activity.pageSource + "...wallet first")
                                }
                            }
                        }
                    }

                    // Keeps a 355:328 banner shape across the screen width minus 20 dp.
                    // Multiplying before dividing avoids truncating the ratio to zero in integer
                    // math. For example, width 1080 px with dp(20) = 60 at density 3 gives 1020 *
                    // 328 / 355 = 942 px.
                    val bannerHeight =
                        (DisplayUtils.screenWidth(activity) - DisplayUtils.dp(20.0f)) * 328 / 355
                    activity.binding.bannerContainer.getLayoutParams().height = bannerHeight

                    // Tab 0 is made visible and the radio buttons refreshed before one of them is
                    // checked. Tab 0 checks rbLeft and tab 1 checks rbRight, and the checked
                    // button gets the medium font while the other gets the regular font.
                    WalletActivity.applyTabVisibility(activity, 0)
                    activity.refreshRadioButtons()
                    if (activity.selectedTab == 0) {
                        activity.binding.rbLeft.setChecked(true)
                        AppUtils.applyMediumFont(activity.binding.rbLeft)
                        AppUtils.applyRegularFont(activity.binding.rbRight)
                    }
                    if (activity.selectedTab == 1) {
                        activity.binding.rbRight.setChecked(true)
                        AppUtils.applyMediumFont(activity.binding.rbRight)
                        AppUtils.applyRegularFont(activity.binding.rbLeft)
                    }

                    // The listener is attached after the setChecked calls above, so a
                    // WalletRechargeCheckListener set here does not see that initial check.
                    activity.binding.tabGroup.setOnCheckedChangeListener(
                        WalletRechargeCheckListener(activity)
                    )
                    activity.binding.priceText.setOnClickListener(
                        ClickDispatcher(0, activity, firstChargeResp)
                    )
                } else {
                    activity.selectedTab = 1
                    WalletActivity.applyTabVisibility(activity, 1)
                }
            }
        } else {
            activity.selectedTab = 1
            WalletActivity.applyTabVisibility(activity, 1)
        }
    }
}
