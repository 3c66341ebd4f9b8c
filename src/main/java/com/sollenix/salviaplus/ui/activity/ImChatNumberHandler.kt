/*
 * Applies the server's reply-quota answer to the chat screen. The JSON becomes an
 * ImChatSendNumberBean, and its follow flag, follow number and recharge tip are stored on the
 * activity first. A number of -1 marks replies as unlimited and hides the header and subtitle, 0
 * hides the body and shows the auto-turn-on text, and any other count shows the body, the quota
 * subtitle and the recharge tip, plus a footer with a countdown when gifts are pending. Start and
 * error callbacks do nothing.
 */
package com.sollenix.salviaplus.ui.activity

import android.os.Build
import android.text.Html
import android.view.View
import api.ApiException2
import api.ApiObserver
import app.ui.CountdownTimer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.ImChatSendNumberBean

class ImChatNumberHandler(
    private val activity: NewImChatActivity
) : ApiObserver<JsonObject>() {

    override fun handleResult(response: JsonObject) {

        val bean = Gson().fromJson(response.toString(), ImChatSendNumberBean::class.java)
        activity.isLimitTipHidden = bean.is_follow == 1
        // follow_number must be present; the non-null assertion throws before any view is changed.
        activity.chatLimitNum = bean.follow_number!!
        activity.tipMessage = bean.recharge_tips


        if (bean.number != -1) {

            activity.remainingReplies = bean.number!!

            if (bean.number != 0) {


                activity.binding.bodyLayout.visibility = View.VISIBLE


                // Followers see only their remaining count, with the toolbar hidden; everyone else
                // also sees the subscription offer, with both numbers highlighted and the offer
                // appended to the first line.
                if (bean.is_follow == 1) {

                    activity.binding.toolbarLayout.visibility = View.GONE


                    val message =
                        activity.resources.getString(R.string.temporary_card_lord_can_chat_time).format(bean.number)

                    activity.binding.subtitleText.text = activity.highlightNumber(message, bean.number)
                } else {

                    activity.binding.toolbarLayout.visibility = View.VISIBLE


                    val firstPart =
                        activity.resources.getString(R.string.temporary_card_chat_time).format(bean.number)

                    val secondPart =
                        activity.resources.getString(R.string.time_limited_subscription_text).format(bean.follow_number)


                    activity.binding.subtitleText.text =
                        activity.highlightNumber(firstPart, bean.number)
                            .append(activity.highlightNumber(secondPart, bean.follow_number))
                }

                activity.showRechargeTip()

                val giftMessageCount = bean.gift_msg_number?.toInt()
                val countdownSeconds = bean.gift_msg_expire_at?.toInt()


                // Both gift fields must be present for the footer to change; if either is null it
                // is left as it was, and zero or negative values hide it.
                if (giftMessageCount != null && countdownSeconds != null) {
                    if (giftMessageCount > 0 && countdownSeconds > 0) {
                        activity.binding.footerLayout.visibility = View.VISIBLE

                        // Comparing with the last shown count means the text and the timer restart
                        // only when the count changes; the same count on a later reply leaves the
                        // running countdown alone.
                        if (activity.pendingCount != giftMessageCount) {

                            activity.pendingCount = giftMessageCount


                            // Both branches build the same string; Android N and later use the
                            // fromHtml overload that takes a mode, and older versions use the
                            // deprecated one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                val htmlContent = String.format(
                                    activity.getString(R.string.follow_up_text_count),
                                    giftMessageCount
                                )

                                activity.binding.likeText.text = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY)
                            } else {

                                val htmlContent = String.format(
                                    activity.getString(R.string.follow_up_text_count),
                                    giftMessageCount
                                )

                                @Suppress("DEPRECATION")
                                activity.binding.likeText.text = Html.fromHtml(htmlContent)
                            }

                            // The timer is created only once, from the first expiry seconds (for
                            // example, 90 s becomes 90,000 ms); later count changes call start on
                            // that same instance.
                            if (activity.countDownTimer == null) {

                                val totalMilliseconds = countdownSeconds * 1000L

                                activity.countDownTimer = CountdownTimer(
                                    totalMilliseconds,
                                    ImChatCountdownListener(activity)
                                )
                            }

                            activity.countDownTimer!!.start()
                        }
                    } else {

                        activity.hideFooterTip()
                    }
                }

                activity.scrollToBottom()

            } else {

                activity.binding.bodyLayout.visibility = View.GONE

                // isLimitTipHidden was set from is_follow above, so this mirrors the follow split
                // of the non-zero case, using the stored chatLimitNum.
                if (activity.isLimitTipHidden) {
                    activity.binding.toolbarLayout.visibility = View.GONE
                    activity.binding.subtitleText.text =
                        activity.getString(R.string.auto_turn_on_soon_for_you)
                } else {
                    activity.binding.toolbarLayout.visibility = View.VISIBLE

                    val firstPart = activity.getString(R.string.auto_turn_on_soon_for_you)
                    val secondPart = activity.resources.getString(R.string.time_limited_subscription_text)
                        .format(activity.chatLimitNum)

                    activity.binding.subtitleText.text = activity.highlightNumber(
                        firstPart + secondPart,
                        activity.chatLimitNum
                    )
                }
            }

        } else {

            // Marks replies as unlimited on the activity; remainingReplies keeps its earlier
            // value.
            activity.isReplyUnlimited = true

            activity.binding.subtitleText.visibility = View.GONE

            activity.binding.headerLayout.visibility = View.GONE
        }
    }

    override fun onStart() {}

    override fun handleError(e: ApiException2) {}
}
