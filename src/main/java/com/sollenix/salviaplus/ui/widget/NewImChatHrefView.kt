/*
 * Renders a chat card from a CustomTextInfo: a bordered box with a title, a subtitle taken from
 * sub_title_skip, and one row per option. Rows with a nonzero id show a trailing ">" and get a
 * click listener built from this view and the option.
 */
package com.sollenix.salviaplus.ui.widget

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ui.clicklisteners.MiscClickListener
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.attachment.CustomTextInfo

@SuppressLint("ViewConstructor")
class NewImChatHrefView(activity: AppCompatActivity) : LinearLayout(activity) {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Inflating with this view as the parent attaches the layout and returns this view, so the
     * lookups in bindData search its children.
     */
    val view = View.inflate(activity, R.layout.layout_new_im_chat_href, this)

    @SuppressLint("SetTextI18n")
    fun bindData(customTextInfo: CustomTextInfo) {
        val boxMenu = view?.findViewById<LinearLayout>(R.id.box_menu)
        val titleText = view?.findViewById<TextView>(R.id.title_text)
        val optionsLayout = view?.findViewById<LinearLayout>(R.id.options_layout)
        val hrefText = view?.findViewById<TextView>(R.id.href_text)

        boxMenu?.background = ContextCompat.getDrawable(context, R.drawable.view_stroke_round)

        titleText?.text = customTextInfo.title
        // sub_title_skip must be non-null, or binding throws here.
        val skip = customTextInfo.sub_title_skip!!
        hrefText?.text = skip.content

        // Clearing the rows first keeps a second bind from stacking the old option rows above the
        // new ones.
        optionsLayout?.removeAllViews()

        customTextInfo.options?.forEach {
            val view = View.inflate(context, R.layout.mv_href_item, null)
            val tvContent: TextView = view.findViewById(R.id.tv_content)
            val divider: View = view.findViewById(R.id.divider)

            // Id 0 marks a plain row: its divider is hidden, it gets no arrow and, below, no click
            // listener. For example, id 3 titled Refund shows "Refund>" and is clickable.
            if(it.id == DEFAULT_VALUE) {
                divider.visibility = GONE
                tvContent.text = it.title
            } else {
                tvContent.text="${it.title}"+">"
            }

            optionsLayout?.addView(view)

            if(it.id == DEFAULT_VALUE) {
                return@forEach
            }


            tvContent.setOnClickListener(MiscClickListener(5, this@NewImChatHrefView, it))
        }
    }
}
