/*
 * Lists system messages in a pull-to-refresh list that pages by cursor. inflateBinding,
 * initTracking, initListeners and initData are the NewBaseActivity hooks; inflateBinding must run
 * before the others because they use the lateinit binding. loadMessages asks for pageSize items
 * older than a given id and passes the response, together with that id, to SystemMsgLoadCallback.
 * loadMessagesByType sends a delete request for a message category. Closing the screen posts
 * "system_message_data" on the EventBus.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SysMessageAdapter
import api.ApiClient
import app.ui.binding.RefreshListBinding2
import app.events2.ClickDispatcher
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.DispatchHandler
import unnamed.DispatchHandler2
import app.common.DisplayUtils
import bus.EventBus
import app.util.StatusBarUtils
import java.util.HashMap

class SystemMsgActivity : NewBaseActivity() {

    val category = "sysMsg"
    /**
     * Sent as the "num" parameter, so each page request asks for 15 messages.
     */
    private val pageSize = 15
    var lastId = -1
    lateinit var binding: RefreshListBinding2
    /**
     * Null until initTracking creates it; initListeners attaches its listener only if it already
     * exists.
     */
    var adapter: SysMessageAdapter? = null

    companion object {
        const val ZERO = 0

        @JvmStatic
        fun loadMessagesByType(activity: SystemMsgActivity, category: String?) {
            val typeParam = if (TextUtils.isEmpty(category)) "all" else category
            if (typeParam != null) {
                ApiClient(0).service.deleteSysMessage(typeParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SystemMsgRequestCallback(activity, category))
            }
        }
    }

    override fun inflateBinding(): View {
        val root = layoutInflater.inflate(R.layout.activity_system_message, null, false)
        // Each required view is looked up once, and a missing one throws with its resource name.
        // contentLayout and titleText are checked here but are not kept in the binding.
        val iconImage = DisplayUtils.findChildViewById<ImageView>(R.id.sys_message_icon, root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.sys_message_icon)
            )
        val recyclerList = DisplayUtils.findChildViewById<RecyclerView>(R.id.sys_message_list, root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.sys_message_list)
            )
        val refreshLayout = DisplayUtils.findChildViewById<SmartRefreshLayout>(R.id.refresh_layout, root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.refresh_layout)
            )
        val contentLayout = DisplayUtils.findChildViewById<RelativeLayout>(R.id.content_layout, root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.content_layout)
            )
        val emptyMessage = DisplayUtils.findChildViewById<CustomFontTextView>(R.id.empty_msg_header, root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.empty_msg_header)
            )
        val secondaryText = DisplayUtils.findChildViewById<CustomFontTextView>(R.id.sys_message_text2, root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.sys_message_text2)
            )
        val titleText = DisplayUtils.findChildViewById<CustomFontTextView>(R.id.title_text, root)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.title_text)
            )

        val rootLayout = root as RelativeLayout
        binding = RefreshListBinding2(
            rootLayout, iconImage, recyclerList, refreshLayout, emptyMessage, secondaryText
        )
        return rootLayout
    }

    override fun initData() {
        // An empty cursor adds no max_id, so the first request asks for the newest page.
        loadMessages("")
    }

    override fun initListeners() {
        binding.iconImage.setOnClickListener(ClickDispatcher(this, 8))
        val msgListener = DispatchHandler(this, 14)
        binding.run { refreshLayout }.setOnRefreshListener(msgListener)
        binding.refreshLayout.setOnLoadMoreListener(DispatchHandler2(this, 16))
        val dispatchHandler = ActivityClickListener(this, 9)
        binding.run { secondaryText }.setOnClickListener(dispatchHandler)
        // ?. skips the assignment when adapter is null, so initTracking must already have created
        // the adapter for item events to reach SystemMsgListener.
        adapter?.listener = SystemMsgListener(this)
    }

    override fun initTracking(bundle: Bundle?) {
        val window = this.window

        // statusBarColor only takes effect with translucency cleared and system bar backgrounds
        // enabled; the white bar is paired with dark icons so the icons stay visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(R.color.white)
        StatusBarUtils.setStatusBarDarkIcons(this.window)

        val layoutManager = LinearLayoutManager(this)
        binding.run { recyclerList }.layoutManager = layoutManager
        // The same adapter instance is stored in the field and set on the RecyclerView.
        adapter = SysMessageAdapter().also {
            binding.recyclerList.adapter = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, after super.onDestroy has run.
        EventBus.post("system_message_data", "system_message_data")
    }

    fun loadMessages(lastId: String?) {
        val params = HashMap<String, Any>()
        // max_id is added only for a non-empty cursor, which also makes the !! hold because
        // isEmpty(null) is true. For example, loadMessages("120") sends {max_id: "120", num: "15"}
        // and loadMessages("") sends {num: "15"}.
        if (!TextUtils.isEmpty(lastId)) {
            params["max_id"] = lastId!!
        }
        if (!TextUtils.isEmpty("")) {
            params["since_id"] = ""
        }
        params["num"] = pageSize.toString()
        ApiClient(0).service.getSysMessages(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SystemMsgLoadCallback(this, lastId))
    }
}
