/*
 * Supplies the danmaku library's view cache with custom item views for live-room barrage messages.
 * onCreateViewHolder picks a layout and holder class from the integer view type (0 normal, 1
 * observer entry, 2 VIP, 6 rocket, 9 system, anything else normal). onBindViewHolder later gets
 * the same type with that holder and fills it from the LiveMsgEntity stored in the danmaku's tag.
 * Normal messages go through the shared LiveBarrageFragment.bindBarrage helper, while the other
 * types set a name, a role badge or formatted HTML text themselves, reading strings and drawables
 * from the fragment's activity.
 */
package com.sollenix.salviaplus.ui.fragment

import androidx.core.content.ContextCompat
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.LiveMsgEntity
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer

/**
 * The fragment is the single source of context for inflation, of the activity for strings and
 * drawables, and of the shared binding helper for normal messages.
 */
class BarrageAdapter(@JvmField val fragment: LiveBarrageFragment) : ViewCacheStuffer<LiveBarrageFragment.BarrageHolder>() {

    /**
     * Each known type maps to exactly one layout and holder pair; an unlisted type such as 3 or 7
     * gets the normal barrage layout, so every danmaku still receives a view.
     */
    override fun onCreateViewHolder(type: Int): LiveBarrageFragment.BarrageHolder {
        var holder: LiveBarrageFragment.BarrageHolder? = null
        when (type) {
            0 -> holder = LiveBarrageFragment.NormalHolder(
                View.inflate(
                    fragment.mContext,
                    R.layout.item_barrage,
                    null
                )
            )

            1 -> holder = LiveBarrageFragment.ObserverHolder(
                View.inflate(
                    fragment.mContext,
                    R.layout.item_observer_enter,
                    null
                )
            )

            2 -> holder = LiveBarrageFragment.VipHolder(
                View.inflate(
                    fragment.mContext,
                    R.layout.item_vip_barrage,
                    null
                )
            )

            6 -> holder = LiveBarrageFragment.RocketHolder(
                View.inflate(
                    fragment.mContext,
                    R.layout.item_rocket,
                    null
                )
            )

            9 -> holder = LiveBarrageFragment.SystemHolder(
                View.inflate(fragment.context, R.layout.item_system, null)
            )

            else -> holder = LiveBarrageFragment.NormalHolder(
                View.inflate(
                    fragment.mContext,
                    R.layout.item_barrage,
                    null
                )
            )
        }
        // Every branch of the when, else included, assigns holder, so this assertion cannot fail.
        return holder!!
    }

    override fun onBindViewHolder(type: Int, holder: LiveBarrageFragment.BarrageHolder?, danmaku: BaseDanmaku, paint: TextPaint) {
        // A danmaku with no tag is skipped without binding; the cast requires the tag to be a
        // LiveMsgEntity.
        val content = (danmaku.tag ?: return) as LiveMsgEntity
        when (type) {
            0 -> {
                // The holder class must match the one onCreateViewHolder built for the same type;
                // a null holder is skipped.
                val normalViewHolder = holder as LiveBarrageFragment.NormalHolder?
                if (normalViewHolder != null) {
                    LiveBarrageFragment.bindBarrage(fragment, normalViewHolder, content)
                }
            }

            1 -> {
                val observerViewHolder = holder as LiveBarrageFragment.ObserverHolder?
                if (observerViewHolder != null) {
                    // A null or empty name leaves whatever text the recycled view showed before.
                    if (!TextUtils.isEmpty(content.name)) {
                        observerViewHolder.nameText?.setText(content.name)
                    }
                    // identifier picks the role badge: 0 hides it, 1 shows the observer style, 2
                    // the anchor style; any other value leaves the badge as the recycled view last
                    // had it.
                    when (content.identifier) {
                        0 -> observerViewHolder.tagLayout!!.setVisibility(View.GONE)

                        1 -> {
                            observerViewHolder.tagLayout!!.setVisibility(View.VISIBLE)
                            observerViewHolder.tagLayout!!.setBackground(
                                fragment.activity?.let {
                                    ContextCompat.getDrawable(it, R.drawable.shape_tag_observer)
                                }
                            )
                            observerViewHolder.tagText!!.setText(fragment.activity?.getString(R.string.observer))
                            observerViewHolder.tagIcon!!.setImageResource(R.mipmap.livingafter)
                        }

                        2 -> {
                            observerViewHolder.tagLayout!!.setVisibility(View.VISIBLE)
                            observerViewHolder.tagLayout!!.setBackground(
                                fragment.activity?.let {
                                    ContextCompat.getDrawable(it, R.drawable.shape_tag_anchor)
                                }
                            )
                            observerViewHolder.tagText!!.setText(fragment.activity?.getString(R.string.anchor))
                            observerViewHolder.tagIcon!!.setImageResource(R.mipmap.anchorfate)
                        }
                    }
                }
            }

            2 -> {
                val vipViewHolder = holder as LiveBarrageFragment.VipHolder?
                if (vipViewHolder != null) {
                    if (!TextUtils.isEmpty(content.name)) {
                        vipViewHolder.nameText?.setText(content.name)
                    }
                    // Same badge rules as the observer entry: 0 hides, 1 observer, 2 anchor, other
                    // values leave the view unchanged.
                    when (content.identifier) {
                        0 -> vipViewHolder.tagLayout!!.setVisibility(View.GONE)

                        1 -> {
                            vipViewHolder.tagLayout!!.setVisibility(View.VISIBLE)
                            vipViewHolder.tagLayout!!.setBackground(
                                fragment.activity?.let {
                                    ContextCompat.getDrawable(it, R.drawable.shape_tag_observer)
                                }
                            )
                            vipViewHolder.tagText!!.setText(fragment.activity?.getString(R.string.observer))
                            vipViewHolder.tagIcon!!.setImageResource(R.mipmap.livingafter)
                        }

                        2 -> {
                            vipViewHolder.tagLayout!!.setVisibility(View.VISIBLE)
                            vipViewHolder.tagLayout!!.setBackground(
                                fragment.activity?.let {
                                    ContextCompat.getDrawable(it, R.drawable.shape_tag_anchor)
                                }
                            )
                            vipViewHolder.tagText!!.setText(fragment.activity?.getString(R.string.anchor))
                            vipViewHolder.tagIcon!!.setImageResource(R.mipmap.anchorfate)
                        }
                    }
                }
            }

            6 -> {
                val rocketViewHolder = holder as LiveBarrageFragment.RocketHolder?
                if (rocketViewHolder != null) {
                    // The name is put into the sentisthe string with String.format and the result
                    // is parsed as HTML, so markup in that string styles the message around the
                    // name.
                    if (!TextUtils.isEmpty(content.name)) {
                        val template = fragment.activity?.getString(R.string.sentisthe)
                        // Without an activity the template is null, and null is passed on to
                        // Html.fromHtml.
                        val text = if (template != null) String.format(template, content.name) else null
                        rocketViewHolder.contentText.setText(Html.fromHtml(text))
                    }
                }
            }

            9 -> {
                val systemViewHolder = holder as LiveBarrageFragment.SystemHolder?
                if (systemViewHolder != null) {
                    if (!TextUtils.isEmpty(content.name)) {
                        // Same format-then-HTML path as the rocket case, using the thanks string
                        // instead.
                        val template = fragment.activity?.getString(R.string.thanks)
                        val text = if (template != null) String.format(template, content.name) else null
                        systemViewHolder.contentText.setText(Html.fromHtml(text))
                    }
                }
            }

            else -> {
                // Unlisted types are bound as normal barrage, matching the fallback holder that
                // onCreateViewHolder creates for them.
                val normalViewHolder = holder as LiveBarrageFragment.NormalHolder?
                if (normalViewHolder != null) {
                    LiveBarrageFragment.bindBarrage(fragment, normalViewHolder, content)
                }
            }
        }
    }
}
