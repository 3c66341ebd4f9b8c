/*
 * A chat item that shows a recommendation card. It inflates its layout into itself, and
 * bindAttachment fills the nickname with price, the follower count, the good-evaluation count and
 * the reason from a custom attachment. Clicks on the card then go to a MultiActionClickListener
 * built with 6, this view and the attachment.
 */
package com.sollenix.salviaplus.ui.widget

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salviaplus.entity.attachment.MyCustomAttachment
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener

/**
 * 私聊消息推荐视图
 */
class ImChatRecommendView(context: AppCompatActivity) : LinearLayout(context) {
    val contentView: View? = inflate(context, 2131492993, this)
    @SuppressLint("SetTextI18n")
    fun bindAttachment(myCustomAttachment: MyCustomAttachment) {
        // The lookups are nullable, but the texts below are set through !!, so the layout must
        // contain all four views or binding throws.
        val nick_name_tv = contentView?.findViewById<View>(2131297527) as TextView?
        val cnt_tv = contentView?.findViewById<View>(2131297484) as TextView?
        val good_eval_tv = contentView?.findViewById<View>(2131297504) as TextView?
        val intro_tv = contentView?.findViewById<View>(2131297534) as TextView?
        nick_name_tv!!.setText("" + myCustomAttachment.nickname + "," + myCustomAttachment.price)
        cnt_tv!!.setText("" + myCustomAttachment.follower_cnt)
        good_eval_tv!!.setText("" + myCustomAttachment.good_evaluate_count)
        intro_tv!!.setText(myCustomAttachment.recommend_reason)

        contentView?.setOnClickListener(
            MultiActionClickListener(
                6,
                this@ImChatRecommendView,
                myCustomAttachment
            )
        )
    }
}
