/*
 * Hosts a live room. It resolves a LivePreEntity from the "liveEntity" extra or a JSON payload,
 * saves its fields to PrefsManager and then builds a two-page ViewPager. The channel fragment
 * reports events through a ChatMessageListener set here. Chat messages are posted to the barrage
 * fragment's handler, the video surface is moved into the content frame, and cover URLs are loaded
 * with Glide. An EventBus observer on "action_min" either returns to MainActivity, finishes, or
 * finishes and opens a deep link. All of initData is skipped when no entity was resolved, so no
 * pager adapter is set.
 */
package com.sollenix.salviaplus.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import bus.EventBus
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.entity.LivePreEntity
import com.sollenix.salviaplus.ui.fragment.LiveBarrageFragment
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import app.ui.binding.PagerBinding
import com.bumptech.glide.load.engine.GlideException
import chat.ChatMessageListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.util.AppUtils
import app.util.PrefsManager
import app.common.DisplayUtils
import unnamed.StringUtils

class LiveRoomActivity : NewBaseActivity() {

    /**
     * Source tag passed to the channel fragment under "r". initTracking can replace it from the
     * "r" extra, the JSON "r" field or the data URI's "r" query parameter.
     */
    private var pageSource: String = "livepage"
    private var preEntity: LivePreEntity? = null
    lateinit var binding: PagerBinding
    /**
     * Created in initData. Until then it is null, so back requests and listener callbacks use safe
     * calls.
     */
    private var channelFragment: LiveChannelFragment? = null
    private var barrageFragment: LiveBarrageFragment? = null
    /**
     * Backing list for FragmentAdapter: index 0 holds the barrage fragment and index 1 the channel
     * fragment.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Loaded with centerCrop into backButton as soon as initData runs, until loadCoverImage
     * replaces it.
     */
    private val coverImageUrl = "https://static.example/uploads/PMSelfService/zhibo.jpeg"
    /**
     * Holds the last URL reported by onCoverImage.
     */
    private var imageUrl = ""

    /**
     * Back requests go to the channel fragment's close handling instead of finishing here.
     */
    override fun onBackRequested() {
        channelFragment?.onCloseClick()
    }

    override fun initData() {
        preEntity?.let { entity ->
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(2131100679)

            Glide.with(this).load(coverImageUrl).centerCrop()
                .into(binding.backButton)

            // Role 1 selects one subtitle string and any other role value selects the other.
            if (entity.role == 1) {
                binding.subtitleText.text = resources.getString(2131886934)
            } else {
                binding.subtitleText.text = resources.getString(2131886462)
            }

            // Clearing first keeps the list at exactly two pages if initData runs more than once.
            fragments.clear()
            barrageFragment = LiveBarrageFragment()
            channelFragment = LiveChannelFragment()

            val args = Bundle()
            args.putString("r", pageSource)
            args.putSerializable("liveEntity", entity)
            // Only the channel fragment receives arguments. The barrage fragment is created
            // without any.
            channelFragment?.arguments = args

            fragments.add(barrageFragment!!)
            fragments.add(channelFragment!!)

            binding.pager.adapter = FragmentAdapter(supportFragmentManager)
            // The pager opens on the channel page. The menu button is made visible only while page
            // 0, the barrage page, is selected.
            binding.pager.currentItem = 1
            binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        binding.menuButton.visibility = View.VISIBLE
                    } else {
                        binding.menuButton.visibility = View.GONE
                    }
                }
            })

            binding.menuButton.setOnClickListener {
                finishAndRemoveTask()
            }

            channelFragment?.chatListener = object : ChatMessageListener {
                override fun onMessage(obj: LiveMsgEntity?) {
                    barrageFragment?.let {
                        // Chat messages are posted as what 1 and arg1 1, with the possibly null
                        // entity as obj, to the barrage fragment's handler.
                        val msg = Message()
                        msg.what = 1
                        msg.obj = obj
                        msg.arg1 = 1
                        it.handler.sendMessage(msg)
                    }
                }

                override fun onCoverImage(img: String) {
                    imageUrl = img
                    loadCoverImage(img)
                }

                // The surface replaces the cover image. If it still has a FrameLayout parent it is
                // detached first, because addView throws for a child that already has a parent.
                // The -1, -1 layout parameters are MATCH_PARENT in both directions.
                override fun onSurfaceReady(surfaceV: SurfaceView) {
                    binding.backButton.visibility = View.GONE
                    binding.content.visibility = View.VISIBLE
                    binding.content.removeAllViews()
                    (surfaceV.parent as FrameLayout?)?.removeView(surfaceV)
                    binding.content.addView(surfaceV, FrameLayout.LayoutParams(-1, -1))
                }

                override fun onCoverHidden() {
                    binding.tabRow.visibility = View.GONE
                }

                // Every call sets the global init flag and logs a content-view event to both
                // AppsFlyer and Firebase.
                override fun onContentViewed() {
                    binding.tabRow.visibility = View.GONE
                    MyApplication.isInitDone = true
                    AppsFlyerLib.getInstance().logEvent(this@LiveRoomActivity, "af_content_view", null)
                    FirebaseAnalytics.getInstance(this@LiveRoomActivity).logEvent("content_view", null)
                }
            }

            // The action string picks the behaviour. "action_live_min" brings MainActivity to
            // position 0 in a new task, while "action_close" finishes the task. Any other action
            // containing "liveroom" finishes the task and is then opened as a deep link.
            EventBus.observe("action_min", this, { action ->
                if ("action_live_min" == action) {
                    val intent = Intent()
                    intent.setClass(this@LiveRoomActivity, MainActivity::class.java)
                    intent.putExtra("position", 0)
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } else if ("action_close" == action) {
                    finishAndRemoveTask()
                } else if (action.contains("liveroom")) {
                    finishAndRemoveTask()
                    if (!TextUtils.isEmpty(action)) {
                        AppUtils.startDeepLinkActivity(-1, this@LiveRoomActivity, action, 0)
                    }
                }
            })
        }
    }

    override fun initListeners() {
    }

    override fun initTracking(savedInstanceState: Bundle?) {
        // Null when the extra is missing; the JSON payload below can still supply an entity.
        preEntity = intent.getSerializableExtra("liveEntity") as LivePreEntity?
        intent.getBooleanExtra("isFromOpen", false)
        val jsonStr = parseIntentJson()
        if (!TextUtils.isEmpty(intent.getStringExtra("r"))) {
            val r = intent.getStringExtra("r")
            pageSource = r?.let { StringUtils.resolve(r, "...", pageSource) } ?: pageSource
        }

        if (jsonStr != null) {
            // If a JSON payload exists, it replaces any entity from the extra, field by field.
            preEntity = LivePreEntity().apply {
                channel = jsonStr.optString("channel")
                live_notice = jsonStr.optString("channelNotice")
                notice = jsonStr.optString("channelViewerNotice")
                token = jsonStr.optString("token")
                role = jsonStr.optInt("role")
                uid = jsonStr.optInt("broadcasterUid")
                liveMode = jsonStr.optInt("liveMode")
            }

            val jsonR = jsonStr.optString("r")
            pageSource = jsonR?.let { StringUtils.resolve(jsonR, "...", pageSource) } ?: pageSource

            // The data URI's "r" query parameter is tried only when the JSON resolution left
            // pageSource empty.
            if (TextUtils.isEmpty(pageSource)) {
                val uri = intent.data
                val uriR = uri?.getQueryParameter("r")
                uriR?.let {
                    pageSource = StringUtils.resolve(uriR, "...", pageSource)
                }
            }
        }

        // Saves the entity under fixed preference keys, overwriting values from any earlier room.
        preEntity?.let { entity ->
            PrefsManager.getInstance().putString("liveChannel", entity.channel)
            PrefsManager.getInstance().putString("liveToken", entity.token)
            PrefsManager.getInstance().putString("liveNotice", entity.live_notice)
            PrefsManager.getInstance().putString("notice", entity.notice)
            PrefsManager.getInstance().putInt(entity.liveMode, "liveMode")
            PrefsManager.getInstance().putInt(entity.role, "liveRole")
            PrefsManager.getInstance().putInt(entity.uid, "liveUid")
        }
    }

    override fun inflateBinding(): View {
        // The root must be a RelativeLayout. Each required child is looked up by id, and a missing
        // one throws with its resource name.
        val view = layoutInflater.inflate(2131492903, null, false)
        val id = 2131296825
        val backButton = DisplayUtils.findChildViewById(2131296825, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val id2 = 2131296851
        val menuButton = DisplayUtils.findChildViewById(2131296851, view) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id2))
        val id3 = 2131297129
        val pager = DisplayUtils.findChildViewById(2131297129, view) as ViewPager?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id3))
        val id5 = 2131297618
        val titleText = DisplayUtils.findChildViewById(2131297618, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id5))
        val id6 = 2131297663
        val subtitleText = DisplayUtils.findChildViewById(2131297663, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id6))
        val id7 = 2131297755
        val content = DisplayUtils.findChildViewById(2131297755, view) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id7))
        val id8 = 2131297789
        val tabRow = DisplayUtils.findChildViewById(2131297789, view) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id8))
        binding = PagerBinding(view as RelativeLayout, backButton, menuButton, pager, titleText, subtitleText, content, tabRow)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Immersive mode is applied again on every resume.
        AppUtils.applyImmersiveMode(this)
    }

    companion object {
        @JvmStatic
        fun refreshStatus(activity: FragmentActivity?) {
            // Static entry point for other screens; it does nothing when the activity is null.
            activity?.let { AppUtils.applyImmersiveMode(it) }
        }
    }

    private fun loadCoverImage(url: String) {
        // Loads the cover into backButton with fitCenter and no animation. Success and failure
        // both end in refreshChannel on the UI thread, which calls the channel fragment's close
        // handling. Success skips this when the activity is finishing.
        Glide.with(this).load(url).fitCenter()
            .dontAnimate()
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(drawable: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    if (!this@LiveRoomActivity.isFinishing) {
                        runOnUiThread {
                            this@LiveRoomActivity.refreshChannel()
                        }
                    }
                    // Returning false lets Glide still deliver the result to the target.
                    return false
                }

                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    runOnUiThread {
                        this@LiveRoomActivity.refreshChannel()
                    }
                    // On failure, titleText also gets a click handler that finishes the task, and
                    // EURBaseActivity is started.
                    binding.titleText.setOnClickListener {
                        this@LiveRoomActivity.finishAndRemoveTask()
                    }
                    runOnUiThread {
                        startActivity(Intent(this@LiveRoomActivity, EURBaseActivity::class.java))
                    }
                    return false
                }
            })
            .into(binding.backButton)
    }

    private fun refreshChannel() {
        channelFragment?.onCloseClick()
    }

    /**
     * Reads the activity's fragments list directly, so the count and items reflect that list. Page
     * titles are always empty.
     */
    private inner class FragmentAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
