/*
 * Builds a messages screen with three pinned rows in messageAdapter (the recommended account's
 * chat, a system-notice row and a service session), a list of the remaining recent chats in
 * recentAdapter, a grid of recommended users shown when no other chats exist, and a banner.
 * Loading runs as a chain: loadAccount resolves accid, loadCouponId then resolves sessionId, and
 * only then does loadMessageBox (or its fallback fillMessages) build the pinned rows, because
 * those rows are keyed by both ids. RecentContactsCallback updates the shared counters and the row
 * objects in place, and builds the recent-chat list. The counters it writes (unreadCount,
 * lastMessage, lastTime, couponUnread, couponTime) are read the next time the rows are built.
 * Event bus messages, SDK observers and onHiddenChanged all rerun parts of this chain or post a
 * delayed refresh.
 */
package com.sollenix.salviaplus.ui.fragment

import api.ApiException2
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.adapter.BannerImageAdapter
import app.adapter.ChatListAdapter
import app.adapter.RecommendAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.ApiObserver
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.api.resp.BannerResp
import com.sollenix.salviaplus.entity.HomeMessageBean
import com.sollenix.salviaplus.entity.RecommendResp
import com.sollenix.salviaplus.ui.activity.BaseFragment
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import com.sollenix.salviaplus.ui.widget.MyClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import app.ui.binding.ClassicsRefreshBinding
import app.common.DisplayUtils
import bus.EventBus
import app.listeners2.ActionRunnable
import app.listeners2.IncomingMessageObserver
import app.listeners2.RecentContactObserver
import app.listeners2.RecentContactTagComparator
import app.listeners2.RecentItemLongClickListener
import org.json.JSONObject
import parser.ChatWelfareParser as BannerJsonParser
import parser.ChatWelfareParser as MessageBoxParser
import compat.ColorResolver
import app.util.PrefsManager
import app.util.SessionStore
import unnamed.DispatchHandler

class NewMessageFragment : BaseFragment() {

    lateinit var binding: ClassicsRefreshBinding
    /**
     * recentAdapter is created in mode 1 and holds the recent chats other than accid and
     * sessionId; messageAdapter is created in mode 0 and holds the pinned rows.
     */
    var recentAdapter: ChatListAdapter? = null
    var messageAdapter: ChatListAdapter? = null
    /**
     * loadAccount replaces this with a new empty list on every call; the row builders clear it,
     * refill it and hand it to messageAdapter.homeMessages.
     */
    var messageList: ArrayList<HomeMessageBean>? = null
    var recommendAdapter: RecommendAdapter? = null
    /**
     * Filled by loadRecommendations, keyed by user_id, holding only the entities actually shown.
     */
    var recommendMap: HashMap<Int, RecommendResp.RecommendEntity>? = null
    /**
     * Id of the service session, taken from userToken or from the "accid" field of
     * getServiceAccid; the service row and the matching recent contact are found by comparing
     * against it.
     */
    var sessionId: String? = null
    /**
     * Id of the recommended account; the first pinned row carries it as messageSessionId, and the
     * recent contact with this id feeds that row instead of the recent list.
     */
    var accid: String? = null
    /**
     * totalUnread sums unread counts over every recent contact, while unreadCount covers only the
     * accid contact.
     */
    var totalUnread = 0
    var unreadCount = 0
    /**
     * Preview text and time of the accid contact, used as content and time of the first pinned row
     * when rows are rebuilt.
     */
    var lastMessage: String = ""
    var lastTime: Long = 0L
    /**
     * Unread count and time of the sessionId contact, used by the service row when rows are
     * rebuilt.
     */
    var couponUnread = 0
    var couponTime: Long = 0L
    /**
     * When true, loadMessageBox and fillMessages rebuild all pinned rows; when false,
     * loadMessageBox only patches the system row and fillMessages does nothing.
     */
    var firstLoad = true
    var bannerView: Banner<BannerResp.BannerEntity, BannerImageAdapter>? = null
    /**
     * Holds the "r" argument when it is non-empty, else "", and is passed to
     * messageAdapter.placeholder.
     */
    var sourceTag = ""
    /**
     * Lazy creation keeps one instance of each observer for the fragment's lifetime, so
     * observeMessages(false) passes the SDK the same objects that observeMessages(true)
     * registered.
     */
    private val recentContactObserver by lazy { RecentContactObserver(this) }
    private val incomingMessageObserver by lazy { IncomingMessageObserver(this) }
    /**
     * Inflates the layout, looks up each required child view and throws with the resource name if
     * any is absent, then packs the views it keeps into binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(2131492986, container, false)

        // Every required child view must be present, otherwise the layout is reported as broken
        fun missingView(id: Int): Nothing {
            // Returning Nothing lets each elvis below yield a non-null view, so the values passed
            // to ClassicsRefreshBinding are non-null types.
            val resourceName = inflate.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        // Lookups whose result is discarded only check that the view exists; the banner is fetched
        // again by the same id in onViewCreated.
        DisplayUtils.findChildViewById(2131296391, inflate) as Banner<*, *>? ?: missingView(2131296391)
        val recyclerList = DisplayUtils.findChildViewById(2131296691, inflate) as RecyclerView?
            ?: missingView(2131296691)
        val refreshLayout = DisplayUtils.findChildViewById(2131296693, inflate) as SmartRefreshLayout?
            ?: missingView(2131296693)
        val firstList = DisplayUtils.findChildViewById(2131296694, inflate) as RecyclerView?
            ?: missingView(2131296694)
        DisplayUtils.findChildViewById(2131296799, inflate) as ImageView? ?: missingView(2131296799)
        val secondList = DisplayUtils.findChildViewById(2131296927, inflate) as RecyclerView?
            ?: missingView(2131296927)
        DisplayUtils.findChildViewById(2131297030, inflate) as RelativeLayout? ?: missingView(2131297030)
        val classicsHeader = DisplayUtils.findChildViewById(2131297068, inflate) as MyClassicsHeader?
            ?: missingView(2131297068)
        val recommendLayout = DisplayUtils.findChildViewById(2131297180, inflate) as RelativeLayout?
            ?: missingView(2131297180)
        DisplayUtils.findChildViewById(2131297464, inflate) as CustomFontTextView? ?: missingView(2131297464)
        val firstText = DisplayUtils.findChildViewById(2131297613, inflate) as CustomFontTextView?
            ?: missingView(2131297613)
        val secondText = DisplayUtils.findChildViewById(2131297629, inflate) as CustomFontTextView?
            ?: missingView(2131297629)
        DisplayUtils.findChildViewById(2131297692, inflate) as CustomFontTextView? ?: missingView(2131297692)
        val bottomView = DisplayUtils.findChildViewById(2131297771, inflate) as View?
            ?: missingView(2131297771)
        // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
        val root = inflate as RelativeLayout
        binding = ClassicsRefreshBinding(
            root,
            recyclerList,
            refreshLayout,
            firstList,
            secondList,
            classicsHeader,
            recommendLayout,
            firstText,
            secondText,
            bottomView
        )
        return root
    }

    /**
     * The order matters: sourceTag is read before messageAdapter.placeholder is set, and the
     * adapters and lists are set up before the loads start, because the load callbacks write into
     * those adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bannerView = view.findViewById(2131296391)
        // An absent or empty "r" argument leaves sourceTag as "".
        if (arguments != null && !TextUtils.isEmpty(
                arguments?.getString("r")
            )) {
            sourceTag = arguments?.getString("r").toString()
        }
        // Chat events post a delayed refresh; system events reload the message box only once
        // sessionId is known (see handleSystemReload).
        EventBus.observe("chat_message_data", this) { obj: Any? -> this.handleChatRefresh(obj) }
        EventBus.observe("system_message_data", this) { obj: Any? -> this.handleSystemReload(obj) }
        binding.classicsHeader.setTextColor(2131099749)
        binding.refreshLayout.setOnRefreshListener(DispatchHandler(this, 19))
        messageAdapter = ChatListAdapter(requireContext(), 0)
        binding.recyclerList.setAdapter(messageAdapter)
        recentAdapter = ChatListAdapter(requireContext(), 1)
        messageAdapter?.placeholder = sourceTag
        binding.firstList.setAdapter(recentAdapter)
        val adapter = recentAdapter
        if (adapter != null) {
            // The recent-chat adapter's item clicks go to RecentItemLongClickListener, which
            // receives the fragment.
            adapter.itemClickListener = RecentItemLongClickListener(this)
        }
        // Recommendations are laid out in a three-column grid, with the same span count given to
        // the spacing decoration and 8dp between cells.
        val layoutManager = GridLayoutManager(getActivity(), 3)
        val dp = DisplayUtils.dp(8.0f)
        binding.secondList.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                dp,
                true
            )
        )
        binding.secondList.setLayoutManager(layoutManager)
        // Without an attached activity recommendAdapter stays null, and loadRecommendations then
        // skips its adapter updates.
        recommendAdapter = if (getActivity() != null) RecommendAdapter(
            requireActivity()
        ) else null
        binding.secondList.setAdapter(recommendAdapter)
        // loadAccount starts the accid → sessionId → message box chain, scheduleRefresh queues a
        // refresh 500 ms later, and observeMessages(true) registers the SDK observers.
        loadAccount()
        scheduleRefresh()
        loadBanner()
        observeMessages(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the same observer instances that onViewCreated registered.
        observeMessages(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming visible again the pinned rows are rebuilt from scratch: firstLoad is reset
        // and the whole id chain reruns.
        if (!hidden) {
            firstLoad = true
            loadAccount()
            scheduleRefresh()
        }
    }

    /**
     * A non-empty pendingUserId is used as accid directly; otherwise accid is fetched. In either
     * case loadCouponId follows, and if the request fails the chain stops with no rows built.
     */
    fun loadAccount() {
        messageList = ArrayList()
        if (TextUtils.isEmpty(MyApplication.`instance`.pendingUserId)) {
            ApiClient(0).service.getExpertRecommendAccid()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onStart() {
                    }

                    override fun handleError(e: ApiException2) {
                    }

                    override fun handleResult(response: JsonObject) {
                        accid = response["accid"].asString
                        loadCouponId()
                    }
                })
        } else {
            accid = MyApplication.`instance`.pendingUserId
            loadCouponId()
        }
    }

    /**
     * Every call posts a new runnable 500 ms ahead on the main looper, and none are removed, so
     * three quick events lead to three runs.
     */
    fun scheduleRefresh() {
        Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, 2), 500L)
    }

    /**
     * The same flag both registers and unregisters the recent-contact and message-status observers
     * with the SDK.
     */
    fun observeMessages(register: Boolean) {
        val service = NIMClient.getService(MsgServiceObserve::class.java)
        service.observeRecentContact(recentContactObserver, register)
        service.observeMsgStatus(incomingMessageObserver, register)
        EventBus.observe("nim_logined", this) { obj: String -> this.handleNimLogin(obj) }
    }

    /**
     * Requests the message box with argument 15 and looks for the system thread. On a first load
     * it builds all pinned rows; otherwise it only patches the existing system row and posts its
     * unread count. On a failed request or a null message list it falls back to fillMessages.
     */
    fun loadMessageBox() {
        ApiClient(0).service.getMsgBox(15)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonArray>() {
                override fun onStart() {
                }

                override fun handleError(e: ApiException2) {
                    // Falls back to the default rows only while the activity is alive, since
                    // fillMessages calls getString.
                    if (activity != null && !requireActivity().isFinishing) {
                        fillMessages()
                    }
                }

                override fun handleResult(response: JsonArray) {
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    // MessageBoxParser and BannerJsonParser are both import aliases of
                    // ChatWelfareParser.
                    val parse = MessageBoxParser.parseMessageBox(response.toString())
                    val messages = parse.messages
                    if (messages == null) {
                        fillMessages()
                        return
                    }
                    // Thread 1000 carries the system notifications
                    val messageBox =
                        messages.firstOrNull { it.thread_id == 1000 }
                    // Rows are built in a fixed order: the accid row, then the system row if
                    // thread 1000 exists, then the service row. With no system thread only two
                    // rows are shown.
                    if (firstLoad) {
                        messageList?.clear()
                        messageList?.add(
                            HomeMessageBean(
                                messageAdapter?.recommendMessageType ?: "",
                                getString(2131886846),
                                lastMessage,
                                accid,
                                unreadCount,
                                lastTime
                            )
                        )
                        if (messageBox != null) {
                            messageList?.add(
                                HomeMessageBean(
                                    messageAdapter?.systemMessageType ?: "",
                                    messageBox.title,
                                    messageBox.content,
                                    "",
                                    messageBox.unread_cnt,
                                    messageBox.ts * 1000
                                )
                            )
                        }
                        messageList?.add(
                            HomeMessageBean(
                                messageAdapter?.serviceMessageType ?: "",
                                getString(2131886288),
                                if (TextUtils.isEmpty(
                                        SessionStore.getLastTarotMessage()
                                    )
                                ) getString(2131886731) else SessionStore.getLastTarotMessage(),
                                sessionId!!,
                                couponUnread,
                                couponTime
                            )
                        )
                        messageAdapter?.homeMessages = messageList
                        messageAdapter?.notifyDataSetChanged()
                        return
                    }
                    // On later loads with no system thread the rows stay as they are.
                    if (messageBox == null) {
                        return
                    }
                    // The system row is the one built with an empty session id, so it is matched
                    // by "" here.
                    val systemBean =
                        messageAdapter?.homeMessages?.firstOrNull { homeMessageBean: HomeMessageBean ->
                            homeMessageBean.messageSessionId == ""
                        }
                    systemBean?.messageName = messageBox.title
                    systemBean?.messageContent = messageBox.content
                    systemBean?.messageUnCount = messageBox.unread_cnt
                    systemBean?.messageTime = messageBox.ts * 1000
                    messageAdapter?.notifyDataSetChanged()
                    // The system unread count is posted only on this patch path, not when rows are
                    // first built.
                    EventBus.post(messageBox.unread_cnt, "system_message_red_dot")
                }
            })
    }

    /**
     * Requests the banner for "im_message". The banner is hidden on error or on an empty list, and
     * is configured and shown when items exist.
     */
    fun loadBanner() {
        ApiClient(0).service.getBanner("im_message")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun onStart() {
                }

                override fun handleError(e: ApiException2) {
                    if (activity != null && !requireActivity().isFinishing) {
                        bannerView?.visibility = View.GONE
                    }
                }

                override fun handleResult(response: JsonObject) {
                    if (activity == null || requireActivity().isFinishing) {
                        return
                    }
                    val items = BannerJsonParser.parseBanner(response.toString()).items
                    // A null item list leaves the banner's visibility unchanged.
                    if (items != null) {
                        if (items.isEmpty()) {
                            bannerView?.visibility = View.GONE
                            return
                        }
                        bannerView?.visibility = View.VISIBLE
                        // Banner keeps a 339:80 aspect ratio across the screen width minus margins
                        val height =
                            ((DisplayUtils.screenWidth(requireActivity()) - DisplayUtils.dp(36.0f)) * 80) / 339
                        if (bannerView?.getLayoutParams() != null) {
                            val layoutParams = bannerView?.getLayoutParams()
                            layoutParams!!.height = height
                        } else {
                            val layoutParams2 = bannerView?.getLayoutParams()
                            layoutParams2!!.height = DisplayUtils.dp(80.0f)
                        }
                        // The adapter is set to null if the fragment has lost its activity in the
                        // meantime.
                        bannerView?.setAdapter(if (activity != null) BannerImageAdapter(
                            requireActivity(), items
                        ) else null)
                        // Ties the banner's looping to the fragment's lifecycle; slides advance
                        // every 3000 ms, and the indicator uses 4dp dots spaced 4dp apart.
                        bannerView?.addBannerLifecycleObserver(this@NewMessageFragment)
                        bannerView?.setBannerRound(DisplayUtils.dp(10.0f).toFloat())
                        bannerView?.setLoopTime(3000)
                        bannerView?.setIndicator(CircleIndicator(activity))
                        bannerView?.setIndicatorSelectedColor(
                            ColorResolver.getColor(
                                requireContext(),
                                2131099788
                            )
                        )
                        bannerView?.setIndicatorNormalColor(
                            ColorResolver.getColor(
                                requireContext(),
                                2131099780
                            )
                        )
                        bannerView?.setIndicatorWidth(DisplayUtils.dp(4.0f), DisplayUtils.dp(4.0f))
                        bannerView?.setIndicatorSpace(DisplayUtils.dp(4.0f))
                    }
                }
            })
    }

    /**
     * A non-empty userToken is used as sessionId directly; otherwise the id is fetched, stored in
     * preferences under "tarotcouponId" and assigned. loadMessageBox follows either way, and if
     * the request fails the chain stops here.
     */
    fun loadCouponId() {
        if (TextUtils.isEmpty(MyApplication.`instance`.userToken)) {
            ApiClient(0).service.getServiceAccid(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<JsonObject>() {
                    override fun onStart() {
                    }

                    override fun handleError(e: ApiException2) {
                    }

                    override fun handleResult(response: JsonObject) {
                        PrefsManager.getInstance().putString(
                            "tarotcouponId",
                            JSONObject(response.toString()).optString("accid").also {
                                sessionId = it
                            })
                        loadMessageBox()
                    }
                })
        } else {
            sessionId = MyApplication.`instance`.userToken
            loadMessageBox()
        }
    }

    /**
     * Both the chat event and the login event ignore their payload and only queue a delayed
     * refresh.
     */
    private fun handleChatRefresh(obj: Any?) {
        scheduleRefresh()
    }

    private fun handleNimLogin(obj: String) {
        scheduleRefresh()
    }

    private fun handleSystemReload(obj: Any?) {
        // Waiting for sessionId keeps loadMessageBox from building a service row before its id
        // exists.
        if (sessionId == null) {
            return
        }
        loadMessageBox()
    }

    /**
     * Builds default pinned rows when the message box can't be used, and only on a first load. The
     * system row shows the same string as title and content, with zero unread and time 0, and
     * keeps the empty session id that loadMessageBox later matches.
     */
    fun fillMessages() {
        if (!firstLoad) {
            return
        }
        messageList?.clear()
        messageList?.add(
            HomeMessageBean(
                messageAdapter?.recommendMessageType ?: "",
                getString(2131886846),
                lastMessage,
                accid,
                unreadCount,
                lastTime
            )
        )
        messageList?.add(
            HomeMessageBean(
                messageAdapter?.systemMessageType ?: "", getString(
                    2131886953
                ), getString(2131886953), "", 0, 0L
            )
        )
        messageList?.add(
            HomeMessageBean(
                messageAdapter?.serviceMessageType ?: "",
                getString(2131886288),
                if (TextUtils.isEmpty(SessionStore.getLastTarotMessage())) getString(
                    2131886731
                ) else SessionStore.getLastTarotMessage(),
                sessionId!!,
                couponUnread,
                couponTime
            )
        )
        messageAdapter?.homeMessages = messageList
        messageAdapter?.notifyDataSetChanged()
    }

    /**
     * Runs only when recentAdapter has no recent contacts; a null list counts as empty. It fetches
     * recommended users, shows up to six in the grid and collects those not yet followed, so a
     * follow-all action can be offered.
     */
    fun loadRecommendations() {
        if (!recentAdapter?.recentContacts.isNullOrEmpty()) {
            return
        }
        ApiClient(0).service.getFollowRecommend()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun handleResult(response: JsonObject) {
                    // When the fragment is detached only the empty-state text is shown.
                    if (activity == null || requireActivity().isFinishing) {
                        binding.firstText.visibility = View.VISIBLE
                        return
                    }
                    val parse = RecommendResp()
                    val jsonObject = JSONObject(response.toString())
                    val itemArray = jsonObject.optJSONArray("items")
                    // Parsing is done by hand: non-object entries are skipped, missing numbers
                    // become 0 and missing strings become "", and skills is set only when a
                    // "skills" array is present.
                    if (itemArray != null) {
                        val parsedItems = ArrayList<RecommendResp.RecommendEntity>()
                        for (index in 0 until itemArray.length()) {
                            val itemObject = itemArray.optJSONObject(index)
                            if (itemObject != null) {
                                val entity = RecommendResp.RecommendEntity()
                                entity.user_id = itemObject.optInt("user_id")
                                entity.avatar = itemObject.optString("avatar")
                                entity.nickname = itemObject.optString("nickname")
                                entity.uri = itemObject.optString("uri")
                                entity.is_follow = itemObject.optInt("is_follow")
                                val skillArray = itemObject.optJSONArray("skills")
                                if (skillArray != null) {
                                    val skills = ArrayList<String>()
                                    for (skillIndex in 0 until skillArray.length()) {
                                        skills.add(skillArray.optString(skillIndex))
                                    }
                                    entity.skills = skills
                                }
                                parsedItems.add(entity)
                            }
                        }
                        parse.items = parsedItems
                    }
                    val items = parse.items
                    // No usable items leaves the empty-state text visible and the grid unchanged.
                    if (items == null || items.isEmpty()) {
                        binding.firstText.visibility = View.VISIBLE
                        return
                    }
                    val currentActivity = activity
                    if (currentActivity != null) {
                        FirebaseAnalytics.getInstance(currentActivity).logEvent("message_tuijian_show", null)
                    }
                    binding.firstText.visibility = View.GONE
                    binding.headerLayout.visibility = View.VISIBLE
                    recommendMap = HashMap()
                    val followIds = ArrayList<Int>()
                    val recommendationItems = parse.items
                    // Show at most six distinct recommendations, picked at random
                    val recommendList: ArrayList<RecommendResp.RecommendEntity> =
                        if (recommendationItems!!.size > 6) {
                            val pickedList: ArrayList<RecommendResp.RecommendEntity> = ArrayList()
                            while (pickedList.size < 6) {
                                val entity: RecommendResp.RecommendEntity =
                                    recommendationItems[(0 until recommendationItems.size).random()]
                                if (!pickedList.contains(entity)) {
                                    pickedList.add(entity)
                                }
                            }
                            pickedList
                        } else {
                            recommendationItems
                        }
                    // Since is_follow comes from optInt it is never null here. For example, users
                    // 5 (is_follow 0) and 7 (is_follow 1) map to {5, 7}, and followIds becomes
                    // [5].
                    for (entity in recommendList) {
                        val user_id = entity.user_id
                        if (user_id != null) {
                            val intValue = user_id
                            recommendMap!!.put(
                                intValue,
                                entity
                            )
                        }
                        val is_follow = entity.is_follow
                        if (is_follow != null && is_follow == 0) {
                            val followUserId = entity.user_id
                            if (followUserId != null) {
                                followIds.add(followUserId)
                            }
                        }
                    }
                    if (recommendAdapter != null) {
                        recommendAdapter!!.entityById = recommendMap!!
                        recommendAdapter!!.entities = recommendList
                        recommendAdapter!!.notifyDataSetChanged()
                    }
                    if (recommendAdapter != null) {
                        // The follow listener gets the same followIds list that the follow-all
                        // click handler below uses.
                        recommendAdapter!!.listener = RecommendFollowListener(
                            this@NewMessageFragment,
                            followIds
                        )
                    }
                    // The follow-all text appears only when at least one shown user is not yet
                    // followed.
                    if (followIds.size > 0) {
                        binding.secondText.visibility = View.VISIBLE
                    } else {
                        binding.secondText.visibility = View.GONE
                    }
                    binding.secondText.setOnClickListener(
                        MultiActionClickListener(
                            5,
                            this@NewMessageFragment,
                            followIds
                        )
                    )
                }

                override fun onStart() {
                }

                // A failed request shows the empty-state text and leaves the grid as it was.
                override fun handleError(e: ApiException2) {
                    binding.firstText.visibility = View.VISIBLE
                }
            })
    }

    /**
     * SDK callback holding the fragment. It resets the fragment's counters and, on code 200, sorts
     * each recent contact into the accid row, the sessionId row or the recent list, then notifies
     * the adapters and posts the total unread count. Any other code shows the empty-state text and
     * a toast containing the code.
     */
    class RecentContactsCallback(private val fragment: NewMessageFragment) :
        RequestCallbackWrapper<List<RecentContact>>() {
        override fun onResult(
            code: Int,
            recents: List<RecentContact>,
            exception: Throwable?
        ) {
            // Nothing is touched once the fragment's activity is gone or finishing.
            if (fragment.activity != null && !fragment.requireActivity().isFinishing) {
                // The counters are zeroed so that each result recomputes its totals from scratch,
                // with no carry-over between refreshes.
                fragment.totalUnread = 0
                fragment.unreadCount = 0
                fragment.lastMessage = ""
                fragment.lastTime = 0L
                fragment.couponUnread = 0
                fragment.couponTime = 0L
                // Only the low 16 bits of code are compared with 200.
                if (code.toShort() == 200.toShort()) {
                    // With no contacts at all the recent list is emptied, recommendations are
                    // requested and a total of 0 is posted.
                    if (recents.isEmpty()) {
                        val emptyContacts = ArrayList<RecentContact>()
                        if (fragment.recentAdapter != null) {
                            fragment.recentAdapter!!.recentContacts = emptyContacts
                            fragment.recentAdapter!!.notifyDataSetChanged()
                        }
                        fragment.loadRecommendations()
                        EventBus.post(
                            fragment.totalUnread,
                            "private_chat_red_dot"
                        )
                    } else {
                        fragment.binding.firstText.visibility = View.GONE
                        val otherContacts: ArrayList<RecentContact> = ArrayList()
                        for (recentContact in recents) {
                            // The accid contact never enters the recent list; it patches the first
                            // pinned row, found by its session id, and feeds the counters used
                            // when rows are rebuilt. If no such row exists yet, only the counters
                            // change.
                            if (recentContact.contactId == fragment.accid) {
                                val accidBean =
                                    fragment.messageAdapter?.homeMessages?.firstOrNull { homeMessageBean: HomeMessageBean ->
                                        homeMessageBean.messageSessionId == fragment.accid
                                    }
                                if (accidBean != null) {
                                    accidBean.messageSessionId = recentContact.contactId
                                }
                                if (accidBean != null) {
                                    accidBean.messageContent =
                                        fragment.recentAdapter?.buildPreview(
                                            recentContact
                                        ).toString()
                                }
                                if (accidBean != null) {
                                    accidBean.messageUnCount = recentContact.unreadCount
                                }
                                if (accidBean != null) {
                                    accidBean.messageTime = recentContact.time
                                }
                                // For example, accid with 2 unread, sessionId with 3, and two
                                // other chats with 1 and 4 give totalUnread 10, unreadCount 2 and
                                // couponUnread 3, and two entries in the recent list.
                                fragment.totalUnread += recentContact.unreadCount
                                fragment.unreadCount += recentContact.unreadCount
                                fragment.lastMessage =
                                    fragment.recentAdapter?.buildPreview(recentContact).toString()
                                fragment.lastTime = recentContact.time
                            } else {
                                // The service chat's preview is saved to SessionStore so the
                                // service row shows it after any rebuild. The in-place patch sets
                                // content and unread count, while the time reaches the row only
                                // through couponTime when rows are rebuilt.
                                if (recentContact.contactId == fragment.sessionId) {
                                    val adapter = fragment.recentAdapter
                                    if (adapter != null) {
                                        SessionStore.setLastTarotMessage(
                                            adapter.buildPreview(recentContact)
                                        )
                                    }
                                    val sessionBean =
                                        fragment.messageAdapter?.homeMessages?.firstOrNull { homeMessageBean: HomeMessageBean ->
                                            homeMessageBean.messageSessionId == fragment.sessionId
                                        }
                                    if (sessionBean != null) {
                                        sessionBean.messageSessionId = recentContact.contactId
                                    }
                                    if (sessionBean != null) {
                                        sessionBean.messageContent =
                                            SessionStore.getLastTarotMessage()
                                    }
                                    if (sessionBean != null) {
                                        sessionBean.messageUnCount = recentContact.unreadCount
                                    }
                                    fragment.totalUnread += recentContact.unreadCount
                                    fragment.couponUnread += recentContact.unreadCount
                                    fragment.couponTime = recentContact.time
                                } else {
                                    fragment.totalUnread += recentContact.unreadCount
                                    otherContacts.add(recentContact)
                                }
                            }
                        }
                        // Only the remaining chats are sorted, using RecentContactTagComparator.
                        if (otherContacts.size > 1) {
                            otherContacts.sortWith(RecentContactTagComparator())
                        }
                        if (fragment.recentAdapter != null) {
                            fragment.recentAdapter!!.recentContacts = otherContacts
                            fragment.recentAdapter!!.notifyDataSetChanged()
                        }
                        // When no other chats remain the recommendation grid is requested;
                        // otherwise the empty-state text and the header are hidden.
                        if (otherContacts.size <= 0) {
                            fragment.loadRecommendations()
                        } else {
                            fragment.binding.firstText.visibility = View.GONE
                            fragment.binding.headerLayout.visibility = View.GONE
                        }
                        // Refreshes messageAdapter because the pinned rows were changed in place
                        // above.
                        if (fragment.messageAdapter != null) {
                            fragment.messageAdapter!!.notifyDataSetChanged()
                        }
                        EventBus.post(
                            fragment.totalUnread,
                            "private_chat_red_dot"
                        )
                    }
                } else {
                    // On a non-200 code the counters stay at zero and the adapters are not
                    // touched; the toast text is a format string filled with the code.
                    fragment.binding.firstText.visibility = View.VISIBLE
                    Toast.makeText(
                        fragment.getActivity(),
                        String.format(
                            fragment.requireContext().getString(2131886348),
                            code
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
