/*
 * Drives the Q&A tab: a pull-to-refresh list of forum posts under a header of ask, answer, consult
 * and optional VIP cards, plus first-charge and guide overlays. onViewCreated binds the views,
 * wraps a ForumAdapter in a HeaderFooterAdapter, sizes the header cards from the screen width and
 * may show a one-time QA service dialog. It then runs checkGuide, loadPosts(1), loadSettings and,
 * except on the first run, loadHeaderData, and finally wires click listeners and EventBus
 * observers. Requests run on the io scheduler and deliver on the main thread. Post results update
 * the shared posts list, which removeBlockedPosts filters before it goes to the adapter.
 */
package com.sollenix.salviaplus.ui.fragment

import api.ApiException2
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.ApiObserver
import app.adapter.ForumAdapter
import app.listeners2.FirstChargeCallback
import app.listeners2.FragmentResultHandler
import app.callback.QuestionEventObserver
import app.listeners2.QuestionGuideCallback
import app.listeners2.QuestionGuideRunnable
import app.listeners2.QuestionInfoCallback as SettingsCallback
import app.click.DismissClickListener
import app.common.DisplayUtils
import bus.EventBus
import unnamed.DispatchHandler
import parser.ChatWelfareParser
import app.ui.HeaderFooterAdapter
import app.util.AppUtils
import app.util.AskResponseCallback
import app.util.FirstChargeFetcher
import app.util.FirstRechargeBanner
import app.util.SingletonHolder
import app.util.PrefsManager
import app.util.ForumCountCallback as QuestionCountObserver
import app.util.SingletonStub
import app.util.SessionStore
import app.util.WeakHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.ForumInterlocutionResp
import com.sollenix.salviaplus.entity.ForumInterlocutionEntity
import com.sollenix.salviaplus.ui.activity.ActivityClickListener
import com.sollenix.salviaplus.ui.activity.ActivityFunction1
import com.sollenix.salviaplus.ui.activity.MultiActionCallback
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener
import com.sollenix.salviaplus.ui.activity.TarotFunction1
import com.sollenix.salviaplus.ui.widget.MyClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONException

open class QuestionFragment : BaseSignFragment() {
    /**
     * Set in onViewCreated; onDestroy reads it, so that method assumes the view was created first.
     */
    lateinit var handler: FragmentHandler
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout

    @JvmField
    var listAdapter: ForumAdapter? = null
    lateinit var headerAdapter: HeaderFooterAdapter

    @JvmField
    var rootView: View? = null

    /**
     * The header card fields come from header_question_game and stay null when the activity was
     * gone in onViewCreated, hence the safe calls when click listeners are set.
     */
    @JvmField
    var askCard: RelativeLayout? = null

    @JvmField
    var headerContainer: LinearLayout? = null

    @JvmField
    var answerCard: RelativeLayout? = null

    @JvmField
    var consultCard: RelativeLayout? = null

    @JvmField
    var vipCard: RelativeLayout? = null
    /**
     * These titles are bound first from the fragment layout and then rebound to the header's
     * views, so the card sizing code sets widths on the header titles.
     */
    lateinit var titleText1: TextView
    lateinit var titleText2: TextView
    lateinit var titleText3: TextView

    /**
     * showQuestionGuide reads this view's on-screen position, and returns early while it is null.
     */
    @JvmField
    var countText: TextView? = null
    lateinit var guideLayout: RelativeLayout
    lateinit var guideText: TextView
    lateinit var guideIcon: ImageView

    /**
     * Holds the posts handed to the adapter: a refresh replaces it, a load-more appends to it, and
     * blocked ids are removed after either change.
     */
    @JvmField
    var posts: ArrayList<ForumInterlocutionEntity> = ArrayList()
    lateinit var guideOverlay: RelativeLayout
    lateinit var guideImage: ImageView
    lateinit var guideHint: TextView

    /**
     * Only set when the activity was alive in onViewCreated; onResume logs its event only when
     * this is non-null.
     */
    @JvmField
    var analytics: FirebaseAnalytics? = null

    /**
     * While true, each posts request shows the loading dialog when it starts and dismisses it on
     * success or error.
     */
    @JvmField
    var firstLoad = true

    /**
     * Main-thread handler for this fragment
     */
    class FragmentHandler(fragment: QuestionFragment, looper: Looper) :
        WeakHandler<QuestionFragment>(fragment, looper)

    companion object {
        @JvmField
        val defaultMode = 0

        /**
         * Remove blocked posts from list
         */
        @JvmStatic
        fun removeBlockedPosts(fragment: QuestionFragment) {
            // Removes every post whose postId is in the blocked list; the work grows as blocked
            // ids times posts.
            val blockedIds = SessionStore.getQaPostIds()
            // No filtering happens when there are no blocked ids or when hideQaFeatures is set.
            if (blockedIds.isEmpty() || DisplayUtils.hideQaFeatures) return

            for (i in blockedIds.indices) {
                var j = 0
                while (j < fragment.posts.size) {
                    if (blockedIds[i] == fragment.posts[j].postId) {
                        fragment.posts.removeAt(j)
                        // Stepping back after removeAt re-checks the index that the next post slid
                        // into. For ids [a, b, b, c] and blocked b, j=1 removes b, returns to 1,
                        // removes the second b, giving [a, c].
                        j--
                    }
                    j++
                }
            }
        }
    }

    /**
     * While the first-charge flag is set, the config is fetched and FirstChargeCallback gets
     * fromClick. Otherwise a still-visible overlay is hidden and the banner is disposed, so it
     * does not outlive the offer.
     */
    fun checkGuide(fromClick: Boolean) {
        if (SessionStore.isFirstCharge) {
            val config = FirstChargeFetcher.instance
            val callback = FirstChargeCallback(this, fromClick)
            config.fetchFirstCharge(callback)
        } else if (guideOverlay.visibility == View.VISIBLE) {
            guideOverlay.visibility = View.GONE
            FirstRechargeBanner.instance.dispose()
        }
    }

    /**
     * Left empty, so sign status changes trigger nothing in this fragment.
     */
    final override fun onSignStatusChanged() {
    }

    fun loadSettings() {
        // Makes sure the shared helper is created
        SingletonHolder.instance.value
        // Fetches the not-answered tips for the current uid; AskResponseCallback receives them on
        // the main thread and forwards them to the settings callback.
        val callback = SettingsCallback(this)
        val client = ApiClient(0)
        val uid = SessionStore.getUid()
        client.service.getNotAnswerTips(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AskResponseCallback(callback))
    }

    /**
     * Load forum posts from the API
     *
     * @param mode loading mode: 1=refresh, 2=load more
     */
    fun loadPosts(mode: Int) {
        // Paging is by cursor. Mode 1 sends an empty offset for the first page; mode 2 sends the
        // postId of the adapter's last item. If the last item's id is p42, the call is
        // getLatestAskList(10, "p42"). Any other mode also sends an empty offset, and neither
        // result branch then updates the list.
        val adapter = listAdapter
        var offset = ""
        if (adapter != null && mode != 1) {
            if (mode == 2 && adapter.itemCount > 0) {
                val lastListItem: ForumInterlocutionEntity =
                    adapter.items[adapter.items.size - 1] as ForumInterlocutionEntity
                offset = lastListItem.postId
            }
        }
        val pageSize = 10

        ApiClient(0).service.getLatestAskList(pageSize, offset)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun handleError(e: ApiException2) {
                    // Results are dropped once the fragment is detached or its activity is
                    // finishing.
                    if (activity == null || requireActivity().isFinishing) return
                    if (firstLoad) {
                        dismissDialog()
                    }
                    // A failed refresh or load-more ends its spinner in the failed state so the
                    // user can pull again.
                    when (mode) {
                        1 -> {
                            refreshLayout.finishRefresh(false)
                        }

                        2 -> {
                            refreshLayout.finishLoadMore(false)
                        }
                    }
                }

                override fun onStart() {
                    if (firstLoad) {
                        showLoadingDialog()
                    }
                }

                override fun handleResult(data: JsonObject) {
                    if (activity == null || requireActivity().isFinishing) return
                    // A JSONException from the parser is rethrown as an unchecked exception.
                    val resp: ForumInterlocutionResp = try {
                        ChatWelfareParser.parseInterlocution(data.toString())
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                    if (firstLoad) {
                        dismissDialog()
                    }
                    when (mode) {
                        1 -> {
                            refreshLayout.finishRefresh(true)
                            // A refresh swaps in the new page as the posts list, filters it, then
                            // hands it to the adapter.
                            posts = resp.items
                            removeBlockedPosts(this@QuestionFragment)
                            val currentAdapter = listAdapter
                            if (currentAdapter != null) {
                                currentAdapter.setList(posts)
                            }
                        }

                        2 -> {
                            refreshLayout.finishLoadMore(true)
                            // A load-more appends the new page, filters the whole list again, and
                            // resubmits all of it.
                            posts.addAll(resp.items)
                            removeBlockedPosts(this@QuestionFragment)
                            val currentAdapter = listAdapter
                            if (currentAdapter != null) {
                                currentAdapter.setList(posts)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Load header data based on configuration
     */
    fun loadHeaderData(fromClick: Boolean) {
        // When header requests are on, a request for the user's questions with arguments 0 and 1
        // goes to QuestionGuideCallback along with fromClick. Otherwise the guide check runs at
        // once.
        if (DisplayUtils.isHeaderRequestEnabled) {
            // Makes sure the shared helper is created
            SingletonStub.instance.value
            val callback = QuestionGuideCallback(this, fromClick)
            ApiClient(0).service.getUserQuestionList(0, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QuestionCountObserver(callback))
        } else {
            showGuideIfNeeded()
        }
    }

    /**
     * Show guide if not shown before
     */
    fun showGuideIfNeeded() {
        // Needs the header, because the guide runnable is queued on it.
        if (headerContainer == null) return

        PrefsManager.of("guide").let { guideState ->
            if (guideState.getBoolean(SessionStore.getUid() + "isShowGuide", true)) {
                headerContainer!!.post(QuestionGuideRunnable(this, 0))
            }
        }
    }

    /**
     * Post the position of the question guide if it was not shown before
     */
    fun showQuestionGuide() {
        // Without the count view there is no position to report.
        if (countText == null) return

        // Check if guide was already shown
        PrefsManager.of("guide").let { guideState ->

            if (guideState.getBoolean(SessionStore.getUid() + "isShowQuestionGuide", true)) {
                val location = IntArray(2)
                // Only the vertical screen coordinate is sent with the show_question_guide event.
                countText!!.getLocationOnScreen(location)
                EventBus.post(location[1], "show_question_guide")
            }
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The first call inflates the layout. Later calls reuse it and first detach it from its
        // old parent, since a view with a parent cannot be added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_question, container, false)
        } else {
            val parent = rootView!!.parent
            if (parent != null) {
                (rootView!!.parent as ViewGroup).removeView(rootView)
            }
        }
        return rootView
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Drops every pending message and callback so nothing queued runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Each time the tab becomes visible again, the first-charge state is checked once
            // more.
            checkGuide(false)
        }
    }

    final override fun onResume() {
        super.onResume()
        if (analytics != null) {
            analytics!!.logEvent("askTab_show", null)
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null && !requireActivity().isFinishing) {
            analytics = FirebaseAnalytics.getInstance(requireActivity())
        }
        handler = FragmentHandler(this, Looper.getMainLooper())

        signLayout = view.findViewById(R.id.rl_qian)
        signIcon = view.findViewById(R.id.iv_qian)
        monthText = view.findViewById(R.id.tv_month)
        dayText = view.findViewById(R.id.tv_day)
        signedLayout = view.findViewById(R.id.rl_signed)
        dateText = view.findViewById(R.id.tv_date)
        titleText = view.findViewById(R.id.tv_title)
        titleText1 = view.findViewById(R.id.tv_card_title1)
        titleText2 = view.findViewById(R.id.tv_card_title2)
        titleText3 = view.findViewById(R.id.tv_card_title3)
        cardImage = view.findViewById(R.id.iv_card)
        recyclerView = view.findViewById(R.id.recyclerView)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        guideLayout = view.findViewById(R.id.rl_guide)
        guideText = view.findViewById(R.id.tv_open)
        guideIcon = view.findViewById(R.id.iv_xmark)
        guideOverlay = view.findViewById(R.id.flGuideOverlay)
        guideImage = view.findViewById(R.id.ivGuideImage)
        guideHint = view.findViewById(R.id.tvGuideHint)
        val title = view.findViewById<TextView>(R.id.tv_detail)
        AppUtils.applyRegularFont(dateText)
        AppUtils.applyRegularFont(monthText)
        AppUtils.applyRegularFont(titleText)
        AppUtils.applyRegularFont(title)
        (view.findViewById<View>(R.id.header) as MyClassicsHeader).setTextColor(2131099749)
        signIcon.setVisibility(View.VISIBLE)
        // The list only gets an adapter and layout manager when the activity is alive; otherwise
        // listAdapter stays null.
        if (activity != null && !requireActivity().isFinishing) {
            val adapter = ForumAdapter(requireActivity())
            listAdapter = adapter
            adapter.setAnimationType(com.chad.library.adapter.base.BaseQuickAdapter.AnimationType.AlphaIn)
            headerAdapter = HeaderFooterAdapter(adapter)
            val layoutManager = LinearLayoutManager(requireActivity())
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.setAdapter(headerAdapter)
        }
        if (activity != null && !requireActivity().isFinishing) {
            val inflater = LayoutInflater.from(requireActivity())
            val header = inflater.inflate(R.layout.header_question_game, recyclerView, false)
            headerContainer = header.findViewById(2131296961)
            askCard = header.findViewById(R.id.card1)
            answerCard = header.findViewById(R.id.card2)
            consultCard = header.findViewById(R.id.card3)
            vipCard = header.findViewById(R.id.card4)
            titleText1 = header.findViewById(R.id.tv_card_title1)
            titleText2 = header.findViewById(R.id.tv_card_title2)
            titleText3 = header.findViewById(R.id.tv_card_title3)
            val icon1 = header.findViewById<ImageView>(R.id.iv_card1)
            val icon2 = header.findViewById<ImageView>(R.id.iv_card2)
            val icon3 = header.findViewById<ImageView>(R.id.iv_card3)
            countText = header.findViewById(R.id.tv_count)

            // The header becomes the first row of the list through the wrapping adapter.
            headerAdapter.addHeaderView(header)
            val screenWidth = DisplayUtils.getScreenWidth(requireContext())
            // Two-card layout: width is (screen − 47dp) / 2 and height is width × 135 / 164, in
            // integer math. With a 1080px screen and dp2px(47f) returning 141, width is 469 and
            // height is 386.
            if (!DisplayUtils.showVipCard) {
                vipCard!!.setVisibility(View.GONE)
                icon1.setImageResource(R.mipmap.icon_question_ask)
                icon2.setImageResource(R.mipmap.icon_question_answer)
                val cardWidth = (screenWidth - DisplayUtils.dp2px(47f)) / 2
                val cardHeight = cardWidth * 135 / 164
                consultCard!!.getLayoutParams().width = cardWidth
                consultCard!!.getLayoutParams().height = cardHeight
                answerCard!!.getLayoutParams().width = cardWidth
                answerCard!!.getLayoutParams().height = cardHeight
                // The titles leave 80dp of each card for its icon and padding.
                titleText1.getLayoutParams().width = cardWidth - DisplayUtils.dp2px(80f)
                titleText2.getLayoutParams().width = cardWidth - DisplayUtils.dp2px(80f)
            } else {
                icon1.setImageResource(R.mipmap.icon_question_ask2)
                icon2.setImageResource(R.mipmap.icon_question_answer2)
                icon3.setImageResource(2131231038)
                val cardWidth = (screenWidth - DisplayUtils.dp2px(56f)) / 3
                val cardHeight = cardWidth * 135 / 106
                consultCard!!.getLayoutParams().width = cardWidth
                consultCard!!.getLayoutParams().height = cardHeight
                answerCard!!.getLayoutParams().width = cardWidth
                answerCard!!.getLayoutParams().height = cardHeight
                vipCard!!.getLayoutParams().width = cardWidth
                vipCard!!.getLayoutParams().height = cardHeight
                titleText1.getLayoutParams().width = cardWidth - DisplayUtils.dp2px(24f)
                titleText2.getLayoutParams().width = cardWidth - DisplayUtils.dp2px(24f)
                titleText3.getLayoutParams().width = cardWidth - DisplayUtils.dp2px(24f)
            }
        }

        // Show QA service dialog if not shown before
        if (activity != null && !requireActivity().isFinishing && !DisplayUtils.hideQaFeatures) {
            val activity: Activity = requireActivity()

            // Check if QA service dialog was already shown
            PrefsManager.getDefault().let { qaState ->
                if (qaState.getBoolean(SessionStore.getUid() + "_qaService", false) || activity.isFinishing) {
                    // Leaves only the let block, so setup below this dialog block still runs.
                    return@let
                }

                val qaDialog = Dialog(activity, R.style.register_dialog)
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_qa_service, null)
                qaDialog.setContentView(dialogView)

                val window = qaDialog.window
                if (window != null) {
                    // -1 is MATCH_PARENT for both dimensions, so the dialog fills the window.
                    window.setLayout(-1, -1)
                }
                val windowE = qaDialog.window
                if (windowE != null) {
                    windowE.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }

                // The dialog cannot be closed by back press or an outside tap; only its buttons
                // act on it.
                qaDialog.setCancelable(false)
                qaDialog.show()

                val yesButton = qaDialog.findViewById<TextView>(R.id.tv_yes)
                val closeButton = qaDialog.findViewById<ImageView>(R.id.iv_close)
                val noButton = qaDialog.findViewById<TextView>(R.id.btn_no)

                closeButton.setOnClickListener(MultiActionClickListener(8, closeButton, yesButton))

                noButton.setOnClickListener(com.google.android.material.datepicker.e_2(activity, 16))

                yesButton.setOnClickListener(app.adapter.MultiActionClickListener(yesButton, activity, qaDialog, 1))
            }
        }

        // Startup order: first-charge check, first page of posts, then settings.
        checkGuide(false)
        loadPosts(1)
        loadSettings()
        // Skip the header request on the very first run
        val prefsState = PrefsManager.getDefault()
        // On the very first run the flag is cleared and the header request skipped; every later
        // view creation calls loadHeaderData(false).
        if (prefsState.getBoolean("isFirstRun", true)) {
            prefsState.putBoolean("isFirstRun", false)
        } else {
            loadHeaderData(false)
        }
        // Safe calls, because the cards stay null when the header was not inflated.
        askCard?.setOnClickListener(
            com.google.android.material.datepicker.e_2(
                this,
                15
            )
        )


        answerCard?.setOnClickListener(
            com.google.android.material.search.ActionClickListener(this, 20)
        )


        consultCard?.setOnClickListener(
            DismissClickListener(
                this,
                20
            )
        )
        vipCard?.setOnClickListener(
            ActivityClickListener(
                this,
                17
            )
        )
        refreshLayout.setOnRefreshListener(app.dispatch4.ForwardingListener(this, 18))
        refreshLayout.setOnLoadMoreListener(app.listeners.DispatchAdapter(this, 15))
        val adapter = listAdapter

        // The item listener is set only when the adapter was created above.
        if (adapter != null) {
            adapter.listener = DispatchHandler(this, 20)
        }
        EventBus.observe("update_tarot_game", this, ActivityFunction1(this, 2))
        EventBus.observe("showNewGuide", this, MultiActionCallback(this, 2))
        EventBus.observe("showGuide", this, TarotFunction1(this, 4))
        EventBus.observe("updateWalletLayout", this, FragmentResultHandler(this, 2))
        // Besides the named events, the fragment also subscribes by payload type, giving boxed
        // Integer events to QuestionEventObserver.
        EventBus.observeType(
            Int::class.javaObjectType,
            QuestionEventObserver(this)
        )
    }


}
