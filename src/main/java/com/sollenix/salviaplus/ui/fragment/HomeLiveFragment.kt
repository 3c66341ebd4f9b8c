/*
 * Builds a vertical list of live-chat cards inside a fragment from a list passed in its arguments.
 * onCreateView inflates the root linear layout and wraps it in a binding. onActivityCreated reads
 * the "chatEntities" argument, clears the binding's content layout, then inflates, fills and
 * appends one item view per entity. Each card starts a frame animation on its status icon, and
 * onDestroy resets and stops the one held in a field. onCreateView must run first, because the
 * binding is lateinit and is only set there.
 */
package com.sollenix.salviaplus.ui.fragment

import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import compat.ColorResolver

import app.ui.binding.LinearRootBinding

import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import com.sollenix.salviaplus.ui.activity.BaseFragment
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import com.sollenix.salviaplus.ui.widget.MyCircleImageView

import app.common.DisplayUtils

class HomeLiveFragment: BaseFragment() {
    private lateinit var binding: LinearRootBinding

    /**
     * Holds the animation of the most recently built card only, because each pass of the loop
     * overwrites it.
     */
    private var live_animation: AnimationDrawable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the inflated layout root is returned rather than the
        // container, and the fragment machinery adds it.
        val rootView = inflater.inflate(R.layout.fragment_home_live, container, false)
            ?: throw NullPointerException("rootView")
        // the root layout also holds the live items
        val layout = rootView as LinearLayout
        binding = LinearRootBinding(layout, layout)
        return layout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The arguments must carry "chatEntities". A missing bundle or key yields null, and the
        // cast to a non-null list then throws.
        val list = arguments?.getSerializable("chatEntities") as ArrayList<RecommendChatListResp.RecommendChatEntity>
        // Clears earlier cards so that running this again does not append duplicates.
        binding.contentLayout.removeAllViews()
        list.forEach {
            val view = View.inflate(activity, R.layout.item_live, null)
            val myCircleImageView = view.findViewById<MyCircleImageView>(R.id.imgHead)
            val txt_nickname = view.findViewById<TextView>(R.id.txt_nickname)
            val txt_title = view.findViewById<TextView>(R.id.txt_title)
            val txt_status = view.findViewById<TextView>(R.id.txt_status)
            val txt_look_number = view.findViewById<TextView>(R.id.txt_look_number)
            val img_live_status = view.findViewById<ImageView>(R.id.img_live_status)
            val img_type = view.findViewById<ImageView>(R.id.img_type)
            val bottomLay = view.findViewById<RelativeLayout>(R.id.bottomLay)
            val shortIcon = view.findViewById<ImageView>(R.id.shortIcon)
            val mainLay = view.findViewById<LinearLayout>(R.id.mainLay)

            // The card height is the screen width minus 48 dp of margin, scaled by 109/312, and it
            // multiplies before dividing to keep precision. For example, if 936 px are left, the
            // height is 936 * 109 / 312 = 327.
            val wi = (DisplayUtils.screenWidth(requireActivity()) - DisplayUtils.dp(48f)) * 109 / 312
            bottomLay.layoutParams.height = wi

            Glide.with(requireActivity())
                .load(it.avatar)
                .placeholder(R.drawable.avatar_default)
                .into(myCircleImageView)
            txt_nickname.setText(it.nickname)
            txt_title.setText(it.title)
            txt_look_number.setText(it.look_num.toString())
            // The literal is the receiver, so a null live_type compares as false instead of
            // throwing.
            if ("1".equals(it.live_type)) {
                img_type.visibility = View.VISIBLE
            } else {
                img_type.visibility = View.GONE
            }
            if ("1".equals(it.live_chating)) {
                // activity?.let leaves the tint null if the fragment has no activity at this
                // point.
                img_live_status.imageTintList = activity?.let {
                    ColorStateList.valueOf(
                        ColorResolver.getColor(
                            it,
                            R.color.colorlive_status_on
                        )
                    )
                }
            } else {
                img_live_status.imageTintList = activity?.let {
                    ColorStateList.valueOf(
                        ColorResolver.getColor(
                            it,
                            R.color.colorlive_status_off
                        )
                    )
                }
            }
            // When chat_type is not 1, the short icon's visibility is not touched and stays as the
            // item layout defines it.
            if (it.chat_type == 1) {
                shortIcon.visibility = View.VISIBLE
                Glide.with(requireActivity()).load(it.live_short_icon).into(shortIcon)
            }

            // A new entry shows the "new" label in theme colors. Any other entry shows its
            // good-evaluation count with the gift styling.
            if (it.is_new == 1) {
                txt_status.text =
                    requireActivity().getResources().getString(R.string.txt_hs_items_is_new)
                txt_status.setBackgroundResource(R.drawable.bg_rect_top_wait_call)
                txt_status.setTextColor(
                    ColorResolver.getColor(
                        requireContext(),
                        R.color.colorTheme
                    )
                )
            } else {
                var unit = requireActivity().getResources().getString(R.string.txt_gender_male)
                if (it.gender == 0 || it.gender == -1) {
                    unit = requireActivity()
                        .getResources()
                        .getString(R.string.txt_auth_not_know)
                }
                val txt = requireActivity().getResources()
                    .getString(R.string.txt_hs_items_good_evaluate_count)
                // good_evaluate_count is turned into a string and substituted into the format
                // resource's placeholder.
                txt_status.text = String.format(txt, it.good_evaluate_count.toString())

                txt_status.setBackgroundResource(R.drawable.bg_rect_top_gift)
                txt_status.setTextColor(
                    ColorResolver.getColor(
                        requireActivity(),
                        R.color.colorTopTextGift
                    )
                )
            }

            // The tint set above stays on the ImageView and applies to this drawable too. The cast
            // needs stream_turn to be a frame animation resource.
            img_live_status.setImageResource(R.drawable.stream_turn)
            live_animation = img_live_status.getDrawable() as AnimationDrawable

            // Starts the frames only if they are not already playing.
            if (!live_animation!!.isRunning()) {
                live_animation!!.start()
            }
            // Each card gets its own dispatcher carrying code 6, this fragment and the entity it
            // was built from.
            view.setOnClickListener(
                ClickDispatcher(
                    6,
                    this@HomeLiveFragment,
                    it
                )
            )
            binding.contentLayout.addView(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the last card's animation is reachable here, and it is rewound to its first frame
        // before being stopped.
        if (live_animation != null) {
            live_animation!!.selectDrawable(0)
            live_animation!!.stop()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
