package com.sollenix.salviaplus.ui.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.DisplayUtils
import app.listeners2.BarrageAnimatorListener
import app.listeners2.BarrageResetAnimatorListener
import app.listeners2.DanmakuClickListener
import app.listeners2.DanmakuEventListener
import app.ui.binding.LiveBarrageBinding
import com.google.android.material.motion.MotionUpdateListener
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.LiveMsgEntity
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.Danmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

/**
 * First page of the live room: the chat of the room as barrage. LiveRoomActivity forwards each
 * chat message to [handler] (what = 1, obj = LiveMsgEntity); it is shown as a danmaku (drawn by
 * BarrageAdapter) and as the latest line on top, whose panel briefly lights up.
 */
class LiveBarrageFragment : Fragment() {

    lateinit var binding: LiveBarrageBinding

    var mContext: Context? = null

    /** Background of the barrage panel; its colour is animated on each new message. */
    var backgroundDrawable: GradientDrawable? = null

    private var danmakuContext: DanmakuContext? = null

    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                showBarrage(msg.obj as LiveMsgEntity?)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveBarrageBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val drawable = GradientDrawable()
        drawable.cornerRadius = DisplayUtils.dp2px(8f).toFloat()
        drawable.setColor(PANEL_COLOR)
        backgroundDrawable = drawable
        binding.barrageLayout.background = drawable

        val config = DanmakuContext.create().setCacheStuffer(BarrageAdapter(this))
        danmakuContext = config
        binding.danmakuView.setCallback(DanmakuEventListener(this))
        binding.danmakuView.setOnDanmakuClickListener(DanmakuClickListener(this))
        binding.danmakuView.prepare(object : BaseDanmakuParser() {
            override fun parse(): Danmakus = Danmakus()
        }, config)
    }

    override fun onResume() {
        super.onResume()
        binding.danmakuView.resume()
    }

    override fun onPause() {
        binding.danmakuView.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        binding.danmakuView.release()
        super.onDestroyView()
    }

    /**
     * Adds [msg] as a danmaku and shows it as the latest line. Nothing happens before the view
     * exists or for a null message.
     */
    fun showBarrage(msg: LiveMsgEntity?) {
        if (msg == null || view == null) return
        val config = danmakuContext ?: return
        val danmaku = config.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
        danmaku.text = msg.text
        danmaku.tag = msg
        danmaku.time = binding.danmakuView.currentTime + 500
        binding.danmakuView.addDanmaku(danmaku)

        binding.firstText.text = if (TextUtils.isEmpty(msg.name)) msg.text else "${msg.name}: ${msg.text}"
        // A gift message shifts the text while the panel lights up; other messages keep the
        // usual padding.
        val colors = ValueAnimator.ofArgb(HIGHLIGHT_COLOR, PANEL_COLOR)
        colors.duration = 600
        colors.addUpdateListener(MotionUpdateListener(this, 2))
        if (msg.hasGift()) {
            colors.addListener(BarrageAnimatorListener(this))
        } else {
            colors.addListener(BarrageResetAnimatorListener(this))
        }
        colors.start()
    }

    abstract class BarrageHolder(itemView: View) : ViewCacheStuffer.ViewHolder(itemView)

    /** A chat line: sender tag, name and text. */
    class NormalHolder(itemView: View) : BarrageHolder(itemView) {
        val tagLayout: View? = itemView.findViewById(R.id.barrage_tag_layout)
        val tagIcon: ImageView? = itemView.findViewById(R.id.barrage_tag_icon)
        val tagText: TextView? = itemView.findViewById(R.id.barrage_tag_text)
        val nameText: TextView? = itemView.findViewById(R.id.barrage_name)
        val contentText: TextView? = itemView.findViewById(R.id.barrage_content)
    }

    /** Someone entered the room. */
    class ObserverHolder(itemView: View) : BarrageHolder(itemView) {
        val tagLayout: View? = itemView.findViewById(R.id.barrage_tag_layout)
        val tagIcon: ImageView? = itemView.findViewById(R.id.barrage_tag_icon)
        val tagText: TextView? = itemView.findViewById(R.id.barrage_tag_text)
        val nameText: TextView? = itemView.findViewById(R.id.barrage_name)
    }

    /** A VIP entered the room. */
    class VipHolder(itemView: View) : BarrageHolder(itemView) {
        val tagLayout: View? = itemView.findViewById(R.id.barrage_tag_layout)
        val tagIcon: ImageView? = itemView.findViewById(R.id.barrage_tag_icon)
        val tagText: TextView? = itemView.findViewById(R.id.barrage_tag_text)
        val nameText: TextView? = itemView.findViewById(R.id.barrage_name)
    }

    /** A rocket gift was sent. */
    class RocketHolder(itemView: View) : BarrageHolder(itemView) {
        val contentText: TextView = itemView.findViewById<TextView>(R.id.barrage_content)!!
    }

    /** A system line (thanks for a gift). */
    class SystemHolder(itemView: View) : BarrageHolder(itemView) {
        val contentText: TextView = itemView.findViewById<TextView>(R.id.barrage_content)!!
    }

    companion object {
        private const val PANEL_COLOR = 0x66000000
        private val HIGHLIGHT_COLOR = Color.parseColor("#99FFC845")

        /**
         * Binds a chat line: the sender's role tag (1 observer, 2 anchor, else none), the name
         * and the text.
         */
        @JvmStatic
        fun bindBarrage(fragment: LiveBarrageFragment, holder: NormalHolder, content: LiveMsgEntity) {
            holder.nameText?.text = content.name
            holder.contentText?.text = content.text
            val activity = fragment.activity
            when (content.identifier) {
                1 -> {
                    holder.tagLayout?.visibility = View.VISIBLE
                    holder.tagLayout?.setBackgroundResource(R.drawable.shape_tag_observer)
                    holder.tagText?.text = activity?.getString(R.string.observer)
                    holder.tagIcon?.setImageResource(R.mipmap.livingafter)
                }
                2 -> {
                    holder.tagLayout?.visibility = View.VISIBLE
                    holder.tagLayout?.setBackgroundResource(R.drawable.shape_tag_anchor)
                    holder.tagText?.text = activity?.getString(R.string.anchor)
                    holder.tagIcon?.setImageResource(R.mipmap.anchorfate)
                }
                else -> holder.tagLayout?.visibility = View.GONE
            }
        }
    }
}
