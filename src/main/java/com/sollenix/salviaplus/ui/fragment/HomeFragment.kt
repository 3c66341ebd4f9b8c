/*
 * Implements the home tab. It inflates one root view and keeps it across view recreations, then
 * binds a two-column recommendation grid whose scrolling header holds a live-video pager, category
 * and model rows, an ask prompt and a recharge banner. onViewCreated binds every view, resets
 * pageIndex to 0 and starts loadAskStatus and loadRecommendList. It hands refresh, load-more,
 * click and EventBus events to listener objects built with this fragment. Each network call runs
 * on the io scheduler and is handled on the main thread. UI updates are skipped while the host
 * activity is missing or finishing. When the tab is shown again, it re-checks the first-charge or
 * guide state and reloads the recharge banner.
 */
package com.sollenix.salviaplus.ui.fragment

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.u0_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.Data
import parser.ChatWelfareParser as JsonResultCallback
import com.google.android.material.datepicker.e_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.BannerResp
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import com.sollenix.salviaplus.ui.activity.BaseFragment
import com.sollenix.salviaplus.ui.activity.MultiActionCallback
import com.sollenix.salviaplus.ui.activity.TarotFunction1
import com.sollenix.salviaplus.ui.service.HomeActivityWorker
import com.sollenix.salviaplus.ui.widget.gradient.GradientTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.common.DisplayUtils
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityContract
import com.chad.library.adapter.base.BaseQuickAdapter as ItemClickAdapter
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import app.adapter.RecommendChatAdapter
import app.adapter.RecommendChatAdapter2
import app.adapter.RecommendChatAdapter3
import app.listeners.DispatchAdapter
import app.listeners2.FragmentResultHandler
import app.listeners2.HomeBadgeObserver
import app.listeners2.HomeCallback
import app.listeners2.HomeClickListener
import app.listeners2.HomeDebugClickListener
import app.listeners2.HomeRecommendListener
import app.listeners2.MainPagerAdapter
import app.listeners2.SettingsClickListener
import org.json.JSONObject
import app.ui.HeaderFooterAdapter
import com.hjq.permissions.XXPermissions
import app.util.AppUtils
import app.util.DiscountBannerCallback
import app.util.FirstChargeFetcher
import app.util.FirstRechargeBanner
import app.util.PrefsManager
import app.util.SessionStore
import app.util.SingletonHolder
import unnamed.DispatchHandler
import w7.ActivityResultHandler
import bus.EventBus

/**
 * Open class, so subclasses inherit all the view fields and load methods. onCreateView,
 * onHiddenChanged, onResume and onViewCreated are final overrides, so subclasses cannot change the
 * lifecycle wiring.
 */
open class HomeFragment : BaseFragment() {
    companion object {
        /**
         * Used as both of the first two arguments of getRecommendList. The same value is also the
         * first-page value that pageIndex is reset to.
         */
        const val INITIAL_INDEX = 0

        @JvmStatic
        fun filterBlockedChats(fragment: HomeFragment) {
            fragment.run {
                val homeUserUids = SessionStore.getHomeUserUids()
                if (homeUserUids.isEmpty() || DisplayUtils.isFilterOff) {
                    return@run
                }
                var i = 0
                while (i < homeUserUids.size) {
                    var i2 = 0
                    while (i2 < chatList.size) {
                        // The uid is rendered through a string template, so it is compared as text
                        // against the stored uid strings.
                        if ("${chatList[i2].uid}" == homeUserUids[i]) {
                            // i2 is not advanced after a removal, because the next element has
                            // shifted into the same index.
                            chatList.removeAt(i2)
                        } else {
                            i2++
                        }
                    }
                    i++
                }
            }
        }
    }

    lateinit var backIcon: ImageView
    lateinit var cateAdapter: RecommendChatAdapter
    lateinit var cateRecycler: RecyclerView
    lateinit var chatAdapter: RecommendChatAdapter2
    @JvmField
    var chatList: MutableList<RecommendChatListResp.RecommendChatEntity> = ArrayList()
    lateinit var guideLayout: RelativeLayout
    lateinit var helpIcon: ImageView
    lateinit var languageText: TextView
    lateinit var liveTitle: TextView
    lateinit var mainAdapter: HeaderFooterAdapter
    lateinit var mainRecycler: RecyclerView
    lateinit var modelAdapter: RecommendChatAdapter3
    lateinit var modelRecycler: RecyclerView
    lateinit var notificationBanner: ConstraintLayout
    lateinit var promoIcon: ImageView
    lateinit var promoLayout: RelativeLayout
    lateinit var promoText: TextView
    lateinit var rechargeIcon: ImageView
    lateinit var rechargeLayout: RelativeLayout
    lateinit var rechargeText: TextView
    lateinit var refreshLayout: com.scwang.smart.refresh.layout.SmartRefreshLayout
    lateinit var searchIcon: ImageView
    lateinit var sectionLayout: LinearLayoutCompat
    lateinit var askLayout: RelativeLayout
    lateinit var askText: TextView
    lateinit var tipsText: GradientTextView
    @JvmField
    var hasLoaded = false
    @JvmField
    var loadEnabled = true
    @JvmField
    var isHiddenNow = false
    lateinit var livePager: ViewPager
    @JvmField
    var pageIndex = 0
    @JvmField
    var rootView: View? = null
    @JvmField
    var analytics: FirebaseAnalytics? = null
    @JvmField
    var clickTimes = LongArray(6)

    @JvmField
    var retryOnError = true

    @JvmField
    val activityLauncher = registerForActivityResult(StartActivityContract(), ActivityResultHandler(6))

    /**
     * Asks the server for pending ask tips for the current uid. A status of 0 shows askLayout with
     * ask_content and tips, and any other status hides it. Errors are ignored, so the layout keeps
     * whatever state it had.
     */
    fun loadAskStatus() {
        ApiClient(0).service.getNotAnswerTips(SessionStore.getUid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<Any>() {
            override fun handleResult(result: Any) {
                val jsonObject = result as JsonObject
                // A null activity (fragment detached) makes this comparison false, so a detached
                // fragment is treated the same as a finishing one and touches no views.
                if (activity?.isFinishing == false) {
                    if (jsonObject.get("status").asInt == 0) {
                        askLayout.visibility = View.VISIBLE
                        askText.text = jsonObject.get("ask_content").asString
                        tipsText.text = jsonObject.get("tips").asString
                    } else {
                        askLayout.visibility = View.GONE
                    }
                }
            }

            override fun handleError(ex: ApiException2) {
            }

            override fun onStart() {

            }
        })
    }

    /**
     * Requests page pageIndex, 10 entries per page. The result feeds the grid, and on the first
     * page it also rebuilds the header sections.
     */
    fun loadRecommendList() {
        val status = INITIAL_INDEX
        ApiClient(0).service.getRecommendList(status, status, pageIndex, 10).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : ApiObserver<Any>() {
            override fun handleResult(result: Any) {
                val element = result as JsonObject
                var s: String? = null
                if (activity?.isFinishing == false) {
                    // The Gson JsonObject is turned back into text and reparsed with org.json. The
                    // opt* getters below then return null or defaults instead of throwing on
                    // missing or mistyped keys.
                    s = element.toString()
                    val respList = RecommendChatListResp()
                    var jsonObj: JSONObject? = null
                    if (s != null) {
                        jsonObj = JSONObject(s)
                    }
                    if (jsonObj != null) {
                        // If "items" is absent or not an array, respList.items is never assigned.
                        // That decides whether anything after the parse runs.
                        val normalItems = jsonObj.optJSONArray("items")
                        val normalList = java.util.ArrayList<RecommendChatListResp.RecommendChatEntity>()
                        if (normalItems != null) {
                            var idx = 0
                            val size1 = normalItems.length()
                            while (idx < size1) {
                                val item = normalItems.optJSONObject(idx)
                                if (item != null) {
                                    val mm0 = JsonResultCallback.parseChatEntity(item)
                                    normalList.add(mm0)
                                }
                                idx++
                            }
                            respList.items = normalList
                        }

                        // has() only checks that the key exists. optJSONArray still returns null
                        // for a non-array value, in which case respList.live is left unassigned.
                        if (jsonObj.has("live")) {
                            val liveItems = jsonObj.optJSONArray("live")
                            val liveList = java.util.ArrayList<RecommendChatListResp.RecommendChatEntity>()
                            if (liveItems != null) {
                                var idx = 0
                                val size2 = liveItems.length()
                                while (idx < size2) {
                                    val item = liveItems.optJSONObject(idx)
                                    if (item != null) {
                                        val mm0 = JsonResultCallback.parseChatEntity(item)
                                        liveList.add(mm0)
                                    }
                                    idx++
                                }
                                respList.live = liveList
                            }
                        }

                        if (jsonObj.has("model")) {
                            val modelItems = jsonObj.optJSONArray("model")
                            val modelList = java.util.ArrayList<RecommendChatListResp.ModelEntity>()
                            if (modelItems != null) {
                                var idx = 0
                                val size3 = modelItems.length()
                                while (idx < size3) {
                                    val item = modelItems.optJSONObject(idx)
                                    if (item != null) {
                                        // Missing keys fall back to the optInt default 0 and the
                                        // optString default empty string.
                                        val entity = RecommendChatListResp.ModelEntity()
                                        entity.type = item.optInt("type")
                                        entity.name = item.optString("name")
                                        entity.icon = item.optString("icon")
                                        entity.uri = item.optString("uri")
                                        entity.color = item.optString("color")
                                        modelList.add(entity)
                                    }
                                    idx++
                                }
                                respList.model = modelList
                            }
                        }

                        if (jsonObj.has("cate")) {
                            val cateItems = jsonObj.optJSONArray("cate")
                            val cateList = java.util.ArrayList<RecommendChatListResp.ModelEntity>()
                            if (cateItems != null) {
                                var idx = 0
                                val size4 = cateItems.length()
                                while (idx < size4) {
                                    val item = cateItems.optJSONObject(idx)
                                    if (item != null) {
                                        val entity = RecommendChatListResp.ModelEntity()
                                        entity.type = item.optInt("type")
                                        entity.name = item.optString("name")
                                        // Category entries take their icon from "index_icon",
                                        // unlike model entries, which read "icon".
                                        entity.icon = item.optString("index_icon")
                                        entity.uri = item.optString("uri")
                                        entity.color = item.optString("color")
                                        cateList.add(entity)
                                    }
                                    idx++
                                }
                                respList.cate = cateList
                            }
                        }
                    }

                    // Everything below, including dismissing the dialog and refreshing the live,
                    // category and model header, depends on items having been assigned. A response
                    // without "items" leaves both the dialog and the header untouched.
                    if (respList.items != null) {
                        dismissDialog()
                        // First page: the refresh finishes as successful. A non-empty page clears
                        // the no-more-data flag and replaces the grid with the filtered list. An
                        // empty page replaces the grid with an empty list.
                        if (pageIndex == 0) {
                            refreshLayout.finishRefresh(true)
                            if (!respList.items!!.isEmpty()) {
                                refreshLayout.setNoMoreData(false)
                                val items = respList.items!!
                                chatList = items
                                filterBlockedChats(this@HomeFragment)
                                chatAdapter.setList(chatList)
                            } else {
                                chatList = respList.items!!
                                chatAdapter.setList(chatList)
                            }
                        } else if (!respList.items!!.isEmpty()) {
                            refreshLayout.finishLoadMore(true)
                            chatList = respList.items!!
                            filterBlockedChats(this@HomeFragment)
                            chatAdapter.addData(chatList)
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }

                        // Header sections are rebuilt only on the first page, so loading more does
                        // not reset the pager or the rows.
                        if (pageIndex == 0) {
                            // When "live" was missing, this branch is skipped and the pager keeps
                            // its previous visibility and pages.
                            if (respList.live != null) {
                                val liveSize = respList.live!!.size
                                // The pager appears only if there is at least one live entry and
                                // DisplayUtils.isLiveEnabled is set. For example, 7 entries are
                                // split into groups of 3, 3 and 1 under keys 0, 1 and 2, which
                                // gives three HomeLiveFragment pages.
                                if (liveSize > 0 && DisplayUtils.isLiveEnabled) {
                                    livePager.visibility = View.VISIBLE
                                    liveTitle.visibility = View.VISIBLE
                                    val fragmentList = java.util.ArrayList<Fragment>()
                                    var tempGroup = java.util.ArrayList<RecommendChatListResp.RecommendChatEntity>()
                                    val groupMap = ArrayMap<Int, java.util.ArrayList<RecommendChatListResp.RecommendChatEntity>>()
                                    // Group live entries three per page
                                    var groupIdx = 0
                                    var idx = 0
                                    val liveListSize = respList.live!!.size
                                    while (idx < liveListSize) {
                                        val entity = respList.live!![idx]
                                        tempGroup.add(entity)
                                        // The second condition flushes the last, partial group, so
                                        // a final group can hold one or two entries.
                                        if (tempGroup.size == 3 || idx == respList.live!!.size - 1) {
                                            groupMap.put(groupIdx, tempGroup)
                                            tempGroup = java.util.ArrayList()
                                            groupIdx++
                                        }
                                        idx++
                                    }

                                    var pageIdx = 0
                                    val pageSize = groupMap.size
                                    while (pageIdx < pageSize) {
                                        // groupIdx rose by one per stored group, so the keys run
                                        // from 0 to size-1 without gaps and the non-null assertion
                                        // holds.
                                        val group = groupMap.get(pageIdx)!!
                                        val liveFragment = HomeLiveFragment()
                                        val args = Bundle()
                                        // Each page receives its own list of at most three
                                        // entities under "chatEntities".
                                        args.putSerializable("chatEntities", group)
                                        liveFragment.arguments = args
                                        fragmentList.add(liveFragment)
                                        pageIdx++
                                    }

                                    // childFragmentManager throws IllegalStateException while the
                                    // fragment is not attached, so the adapter is only set when
                                    // isAdded is true.
                                    if (isAdded) {
                                        livePager.setAdapter(MainPagerAdapter(childFragmentManager, fragmentList))
                                    }
                                } else {
                                    livePager.visibility = View.GONE
                                    liveTitle.visibility = View.GONE
                                }
                            }

                            // A null or empty "cate" list hides the category row instead of
                            // showing an empty strip.
                            if (respList.cate == null || respList.cate!!.isEmpty()) {
                                cateRecycler.visibility = View.GONE
                            } else {
                                cateRecycler.visibility = View.VISIBLE
                                cateAdapter.setList(respList.cate)
                            }

                            if (respList.model == null || respList.model!!.isEmpty()) {
                                modelRecycler.visibility = View.GONE
                            } else {
                                modelRecycler.visibility = View.VISIBLE
                                modelAdapter.setList(respList.model)
                            }

                            // This relies on the two visibilities set just above, so the shared
                            // container is hidden only when both rows are gone.
                            if (cateRecycler.visibility == View.GONE && modelRecycler.visibility == View.GONE) {
                                sectionLayout.visibility = View.GONE
                            } else {
                                sectionLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            // Ends the refresh or the load-more as failed, matching the current pageIndex. The
            // grid and the header keep their previous content.
            override fun handleError(ex: ApiException2) {
                if (activity?.isFinishing == false) {
                    dismissDialog()
                    if (pageIndex == 0) {
                        refreshLayout.finishRefresh(false)
                    } else {
                        refreshLayout.finishLoadMore(false)
                    }
                }
            }

            override fun onStart() {
                if (retryOnError) {
                    showLoadingDialog()
                }
            }
        })
    }

    /**
     * Acts only on views that are currently visible, so repeated calls change nothing. A visible
     * backIcon is swapped for guideLayout. A visible promo layout is hidden, and
     * FirstRechargeBanner.instance.dispose() is called.
     */
    fun hideGuideViews() {
        if (backIcon.visibility == View.VISIBLE) {
            backIcon.visibility = View.GONE
            guideLayout.visibility = View.VISIBLE
        }
        if (promoLayout.visibility == View.VISIBLE) {
            promoLayout.visibility = View.GONE
            FirstRechargeBanner.instance.dispose()
        }
    }

    /**
     * Enqueues the home guide worker unless one of two conditions holds. The first is that the
     * per-uid "showActivityMillis" time in the "recharge" prefs falls on today in the default time
     * zone. The default of -1 lies in 1969, so a missing value never counts as today. The second
     * is that the "guide" prefs have isShowHomeGuide set to false, where the default is true.
     */
    fun scheduleHomeGuide() {
        if (AppUtils.isSameDay(
                PrefsManager.getInstance("recharge").getLong(
                    SessionStore.getUid().toString() + "showActivityMillis",
                    -1L
                ), System.currentTimeMillis(), java.util.TimeZone.getDefault()
            )
            || !PrefsManager.getInstance("guide").getBoolean("isShowHomeGuide", true)
        ) {
            return
        }
        // Tells the worker which screen requested it, through the "position" key.
        val inputData = Data.Builder().putString("position", "app_index").build()
        val builder = OneTimeWorkRequest.Builder(HomeActivityWorker::class.java)
        builder.setInputData(inputData)
        val build2 = builder.build() as OneTimeWorkRequest
        // The enqueue is not unique work, so every call that passes the checks above adds another
        // separate request. requireActivity throws if the fragment is detached.
        val service = WorkManager.getInstance(requireActivity())
        service.enqueue(java.util.Collections.singletonList(build2))
    }

    /**
     * Fetches the chat user discount on the io scheduler and delivers it on the main thread to
     * DiscountBannerCallback. The callback receives the activity, the banner icon, the layout, the
     * text and HomeCallback(this, 1). activity!! throws NullPointerException if the fragment is
     * detached when this is called.
     */
    fun loadRechargeBanner() {
        val instance = SingletonHolder.instance.value
        val fragmentActivity = activity!!
        val relativeLayout = rechargeLayout
        val imageView = rechargeIcon
        val textView = rechargeText
        val function1 = HomeCallback(this, 1)
        val default = AndroidSchedulers.mainThread()
        val invoke = ApiClient(0).service
        val asyncCallback = DiscountBannerCallback(
            fragmentActivity,
            imageView,
            relativeLayout,
            textView,
            function1
        )
        val transform = invoke.getChatUserDiscount()
        transform.subscribeOn(Schedulers.io()).observeOn(default).subscribe(asyncCallback)
    }

    /**
     * Only the first call inflates fragment_home. Later calls return the same cached view, so the
     * view fields stay bound to the same widgets across view recreations.
     */
    final override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Reuse the already inflated view, detaching it from its previous parent
        val view = rootView
        if (view == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false)
        } else {
            // A View can have only one parent, and adding a view that still has one throws
            // IllegalStateException, so the cached view is detached first.
            val parent = view.parent as ViewGroup?
            if (parent != null) {
                parent.removeView(rootView)
            }
        }
        return rootView
    }

    /**
     * Runs only for show/hide transactions. Each time the tab becomes visible, it takes the
     * first-charge path if SessionStore reports first charge, otherwise it hides the guide views
     * and schedules the guide worker. It then always reloads the recharge banner.
     */
    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHiddenNow = hidden
        if (!hidden) {
            if (SessionStore.isFirstCharge()) {
                val service2 = FirstChargeFetcher.instance
                val success = FragmentResultHandler(this, 1)
                FirstChargeFetcher.fetchFirstCharge(success)
            } else {
                hideGuideViews()
                scheduleHomeGuide()
            }
            loadRechargeBanner()
        }
    }

    /**
     * An empty or missing token returns early, skipping both the analytics event and the banner
     * reload. analytics stays null if the activity was finishing during onViewCreated, so the
     * event is then skipped.
     */
    final override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(
                PrefsManager.getInstance().getString("token")
            )) {
            return
        }
        var firebaseAnalytics2 = analytics
        if (firebaseAnalytics2 != null) {
            firebaseAnalytics2.logEvent("homeTab_show", null as Bundle?)
        }
        loadRechargeBanner()
    }

    /**
     * Views are bound before any load starts or any listener is set, because the response handlers
     * and the listeners read the lateinit fields. Header views and adapters are bound only while
     * the activity is not finishing.
     */
    final override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        var isNotFinishing = activity?.isFinishing == false
        if (isNotFinishing) {
            analytics = FirebaseAnalytics.getInstance(requireActivity())
        }
        guideLayout = view.findViewById(R.id.newbieLayout) as RelativeLayout
        searchIcon = view.findViewById(R.id.searchIv) as ImageView
        refreshLayout = view.findViewById(R.id.srl_home) as com.scwang.smart.refresh.layout.SmartRefreshLayout
        mainRecycler = view.findViewById(R.id.rcv_home) as RecyclerView
        backIcon = view.findViewById(R.id.backIv) as ImageView
        languageText = view.findViewById(R.id.languageTv) as TextView
        promoLayout = view.findViewById(R.id.activityLayout) as RelativeLayout
        promoIcon = view.findViewById(R.id.activityIv) as ImageView
        promoText = view.findViewById(R.id.activityTv) as TextView
        notificationBanner =
            view.findViewById(R.id.notification_btn_include) as ConstraintLayout
        helpIcon = view.findViewById(R.id.helpIv) as ImageView
        // Any locale string containing "es" shows "Es", and every other locale shows "En".
        val language_contains_es = SessionStore.getLocaleLanguage().contains("es")
        if (language_contains_es) {
            languageText.text = "Es"
        } else {
            languageText.text = "En"
        }
        isNotFinishing = activity?.isFinishing == false
        if (isNotFinishing) {
            val recyclerContext = requireActivity()
            // Two columns for the main recommendation grid.
            val spanCount = GridLayoutManager(recyclerContext, 2)
            mainRecycler.setLayoutManager(spanCount)
            val adapterContext = requireActivity()
            val adapter = RecommendChatAdapter2(adapterContext)
            chatAdapter = adapter
            val animationType = ItemClickAdapter.AnimationType.ScaleIn
            adapter.setAnimationType(animationType)
            // The chat adapter is wrapped so the header view can scroll as the first row of the
            // same grid.
            val wrappedAdapter = HeaderFooterAdapter(chatAdapter)
            mainAdapter = wrappedAdapter
            mainRecycler.setAdapter(mainAdapter)
            var headerContext = requireActivity()
            var inflater = LayoutInflater.from(headerContext)
            // Inflated with mainRecycler as parent so the header receives its layout params. With
            // attachToRoot false, the header joins the list only through addHeaderView below.
            val headerView = inflater.inflate(R.layout.rcv_recommend_header, mainRecycler, false)
            livePager = headerView.findViewById(R.id.view_pager_live_video) as ViewPager
            cateRecycler = headerView.findViewById(R.id.gifts_feedback_rv) as RecyclerView
            modelRecycler = headerView.findViewById(R.id.rcv_model_rv) as RecyclerView
            sectionLayout = headerView.findViewById(R.id.base_recommend_layout) as LinearLayoutCompat
            liveTitle = headerView.findViewById(R.id.live_video_lbl) as TextView
            askLayout = headerView.findViewById(R.id.ll_recall_layout) as RelativeLayout
            tipsText = headerView.findViewById(R.id.ask_artisan_format_tips) as GradientTextView
            askText = headerView.findViewById(R.id.ask_artisan_content) as TextView
            rechargeLayout = headerView.findViewById(R.id.home_recharge_banner) as RelativeLayout
            rechargeIcon = headerView.findViewById(R.id.home_recharge_icon) as ImageView
            rechargeText = headerView.findViewById(R.id.home_recharge_text) as TextView
            mainAdapter.addHeaderView(headerView)
            AppUtils.applySemiBoldFont(tipsText)
            val recyclerView = cateRecycler
            val layoutManager = LinearLayoutManager(requireActivity())
            // 0 is LinearLayoutManager.HORIZONTAL, so categories scroll sideways. The model row
            // below uses the same setting.
            layoutManager.setOrientation(0)
            recyclerView.setLayoutManager(layoutManager)
            val cateContext = requireActivity()
            val cate = RecommendChatAdapter(cateContext)
            cateAdapter = cate
            val slideIn2 = ItemClickAdapter.AnimationType.SlideInRight
            cate.setAnimationType(slideIn2)
            recyclerView.setAdapter(cateAdapter)
            cate.onItemClickListener = HomeRecommendListener(this)
            val modelView = modelRecycler
            val modelManager = LinearLayoutManager(requireActivity())
            modelManager.setOrientation(0)
            modelView.setLayoutManager(modelManager)
            val modelAdapContext = requireActivity()
            val modelAdapter = RecommendChatAdapter3(modelAdapContext)
            this.modelAdapter = modelAdapter
            modelAdapter.setAnimationType(ItemClickAdapter.AnimationType.SlideInRight)
            modelView.setAdapter(modelAdapter)
            modelAdapter.onItemClickListener = DispatchHandler(this, 16)
            // When POST_NOTIFICATIONS is not granted, the prompt banner is shown. It is never
            // hidden here, so otherwise it keeps its layout visibility. The check is skipped
            // entirely in test mode.
            if (!MyApplication.isTestMode) {
                val activity = requireActivity()
                val permission = arrayOf("android.permission.POST_NOTIFICATIONS")
                val hasPermission = XXPermissions.isGranted(activity, *permission)
                if (!hasPermission) {
                    notificationBanner.setVisibility(View.VISIBLE)
                }
            }
        }
        // Resetting to the first page makes the initial load go down the refresh path and rebuild
        // the header.
        pageIndex = 0
        loadAskStatus()
        loadRecommendList()
        // Same branch as in onHiddenChanged, so the first display and later re-shows follow the
        // same first-charge or guide logic.
        if (SessionStore.isFirstCharge()) {
            val service2 = FirstChargeFetcher.instance
            val success = FragmentResultHandler(this, 1)
            FirstChargeFetcher.fetchFirstCharge(success)
        } else {
            hideGuideViews()
            scheduleHomeGuide()
        }

        guideLayout.setOnClickListener(HomeClickListener(this,0))
        backIcon.setOnClickListener(HomeClickListener(this,1))
        searchIcon.setOnClickListener(HomeDebugClickListener(this,0))
        languageText.setOnClickListener(SettingsClickListener(0))
        val refresh = refreshLayout
        val listener = HomeRecommendListener(this)
        refresh.setOnRefreshListener(listener)
        refresh.setOnLoadMoreListener(DispatchAdapter(this, 13))
        notificationBanner.setOnClickListener(HomeClickListener(this,2))
        helpIcon.setOnClickListener(HomeDebugClickListener(this,1))
        // chatAdapter is assigned only inside the not-finishing block above, so the item click
        // listener is attached only when the adapter exists.
        if (this::chatAdapter.isInitialized) {
            chatAdapter.onItemClickListener = u0_2(this, 19)
        }
        val ask = askLayout
        ask.setOnClickListener(e_2(this, 14))
        // These subscriptions pass the fragment as owner. The badge subscription below passes
        // viewLifecycleOwner instead.
        EventBus.observe("refresh_answer", this, HomeCallback(this, 0))

        EventBus.observeType(BannerResp::class.java, "show_activity", this, MultiActionCallback(this,1))
        EventBus.observe("updateWalletLayout", this, TarotFunction1(this,2))
        // Ends with this view, as each new view subscribes again here.
        EventBus.observeType(Int::class.javaObjectType, viewLifecycleOwner, HomeBadgeObserver(this))
        EventBus.observe("remove_user", this, FragmentResultHandler(this, 0))
    }
}
