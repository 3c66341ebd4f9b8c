/*
 * Main tabbed screen: it wires its view binding by hand, builds a bottom tab bar of fragments,
 * picks the starting tab from the intent, deep-link data or saved state, and handles the back
 * button. initTracking must run before initData, because initData uses the analytics instance, the
 * handler and the two tab flags that initTracking assigns. initData calls setupTabs once to create
 * the fragments and tab views; later calls with isRefresh only rebuild the tab views, for example
 * to update the message badge. Tab selection clamps any index outside the tab count to 0, and
 * onDestroy clears every delayed task posted through the handler.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import api.ApiClient
import app.ui.binding.ConstraintPairBinding
import app.ui.binding.DetailPanelBinding
import app.ui.binding.DualPanelBinding
import app.ui.binding.FloatingButtonBinding
import app.ui.binding.ImagePairBinding
import app.ui.binding.ItemDetailBinding
import app.ui.binding.MainLayoutBinding
import app.ui.binding.ToolbarPanelBinding
import app.common.DisplayUtils
import config.BuildFlags
import bus.EventBus
import listener.ActivityClickListener
import permission.PermissionHelper
import permission.PermissionUtils
import report.Reporter
import task.BackgroundTask
import tracking.Tracker
import app.util.AppUtils
import app.util.LocaleUtils
import app.util.PrefsManager
import app.util.SessionStore
import app.util.StatusBarUtils
import app.util.ToastHelper
import app.util.WeakHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.DeepLinkBody
import com.sollenix.salviaplus.ui.fragment.DivineFragment
import com.sollenix.salviaplus.ui.fragment.HomeFragment
import com.sollenix.salviaplus.ui.fragment.MineFragment
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import com.sollenix.salviaplus.ui.widget.DragFloatActionButton
import com.sollenix.salviaplus.ui.widget.MainTabHost

class MainActivity : NewBaseActivity(), MainTabHost.OnTabChangedListener {
    /**
     * Assigned at the end of inflateBinding; initListeners, handleBackPress and setCallMode read
     * it, so they must not run before inflation.
     */
    lateinit var binding: MainLayoutBinding
    /**
     * Created on the main looper in initTracking; initData posts delayed tasks to it and onDestroy
     * removes them all.
     */
    lateinit var handler: MainHandler
    @JvmField
    var currentTab: Int = DEFAULT_TAB
    lateinit var tabHost: MainTabHost
    lateinit var analytics: FirebaseAnalytics
    /**
     * Both flags are copied from DisplayUtils in initTracking. They decide which optional tabs
     * setupTabs builds, which shifts the index of every later tab.
     */
    var showQuestionTab: Boolean = false
    var showDivineTab: Boolean = false
    @JvmField
    var tabMode: Int = 0
    @JvmField
    var sessionId: String? = ""
    @JvmField
    var pendingTabIndex: Int = 0
    @JvmField
    var pendingCount: Int = 0
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    var lastBackPressTime: Long = 0

    public override fun inflateBinding(): View {
        val view = layoutInflater.inflate(2131492905, null, false)

        // Same checks as generated view binding code: a missing child view throws with its resource name
        fun missingView(parent: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        // Each lookup casts to a nullable type, so a missing view reaches missingView, while a
        // view of the wrong type throws ClassCastException instead.
        val headerView = DisplayUtils.findChildViewById(2131296372, view) as View? ?: missingView(view, 2131296372)
        val headerDetailView = DisplayUtils.findChildViewById(2131296374, headerView) as View? ?: missingView(headerView, 2131296374)
        val headerDetail = ItemDetailBinding.bind(headerDetailView)
        // The result is discarded, but the lookup still makes inflation fail if this child is
        // missing.
        DisplayUtils.findChildViewById(2131296408, headerView) as ConstraintLayout? ?: missingView(headerView, 2131296408)
        val headerLayout = DisplayUtils.findChildViewById(2131296518, headerView) as ConstraintLayout? ?: missingView(headerView, 2131296518)
        DisplayUtils.findChildViewById(2131296523, headerView) as ConstraintLayout? ?: missingView(headerView, 2131296523)
        // The included view is itself the section container; this cast is unchecked and throws if
        // the layout root is not a ConstraintLayout.
        val headerContainer = headerView as ConstraintLayout
        DisplayUtils.findChildViewById(2131296909, headerView) as ConstraintLayout? ?: missingView(headerView, 2131296909)
        DisplayUtils.findChildViewById(2131297434, headerView) as ConstraintLayout? ?: missingView(headerView, 2131297434)
        DisplayUtils.findChildViewById(2131297727, headerView) as CustomFontTextView? ?: missingView(headerView, 2131297727)
        val headerLine = DisplayUtils.findChildViewById(2131297757, headerView) as View? ?: missingView(headerView, 2131297757)
        val headerSection = ToolbarPanelBinding(headerDetail, headerLayout, headerContainer, headerLine)

        // The image section uses the same pattern: the included root is the container, and only
        // the views passed to ImagePairBinding are kept.
        val imageView = DisplayUtils.findChildViewById(2131296373, view) as View? ?: missingView(view, 2131296373)
        val imageContainer = imageView as RelativeLayout
        DisplayUtils.findChildViewById(2131296786, imageView) as ImageView? ?: missingView(imageView, 2131296786)
        DisplayUtils.findChildViewById(2131296800, imageView) as ImageView? ?: missingView(imageView, 2131296800)
        val imageLeft = DisplayUtils.findChildViewById(2131296860, imageView) as ImageView? ?: missingView(imageView, 2131296860)
        val imageRight = DisplayUtils.findChildViewById(2131296875, imageView) as ImageView? ?: missingView(imageView, 2131296875)
        val imageLeftLayout = DisplayUtils.findChildViewById(2131297385, imageView) as RelativeLayout? ?: missingView(imageView, 2131297385)
        val imageRightLayout = DisplayUtils.findChildViewById(2131297388, imageView) as RelativeLayout? ?: missingView(imageView, 2131297388)
        DisplayUtils.findChildViewById(2131297726, imageView) as TextView? ?: missingView(imageView, 2131297726)
        val imageSection = ImagePairBinding(imageContainer, imageLeft, imageRight, imageLeftLayout, imageRightLayout)

        // The whole included view is the draggable button, so the only check is the cast.
        val buttonView = DisplayUtils.findChildViewById(2131296645, view) as View? ?: missingView(view, 2131296645)
        val actionButton = buttonView as DragFloatActionButton
        val floatingButtonSection = FloatingButtonBinding(actionButton)

        // This section repeats several child IDs of the header section. That works because each
        // lookup is scoped to its own parent view.
        val bottomView = DisplayUtils.findChildViewById(2131296682, view) as View? ?: missingView(view, 2131296682)
        DisplayUtils.findChildViewById(2131296408, bottomView) as ConstraintLayout? ?: missingView(bottomView, 2131296408)
        DisplayUtils.findChildViewById(2131296523, bottomView) as ConstraintLayout? ?: missingView(bottomView, 2131296523)
        val bottomContainer = bottomView as ConstraintLayout
        val bottomLayout = DisplayUtils.findChildViewById(2131296683, bottomView) as ConstraintLayout? ?: missingView(bottomView, 2131296683)
        DisplayUtils.findChildViewById(2131296909, bottomView) as ConstraintLayout? ?: missingView(bottomView, 2131296909)
        DisplayUtils.findChildViewById(2131297434, bottomView) as ConstraintLayout? ?: missingView(bottomView, 2131297434)
        DisplayUtils.findChildViewById(2131297727, bottomView) as CustomFontTextView? ?: missingView(bottomView, 2131297727)
        val bottomLine = DisplayUtils.findChildViewById(2131297757, bottomView) as View? ?: missingView(bottomView, 2131297757)
        val bottomSection = ConstraintPairBinding(bottomContainer, bottomLayout, bottomLine)

        DisplayUtils.findChildViewById(2131296772, view) as ImageView? ?: missingView(view, 2131296772)
        val logo = DisplayUtils.findChildViewById(2131296870, view) as ImageView? ?: missingView(view, 2131296870)

        // This section's root becomes rowOne, which handleBackPress hides. setCallMode toggles
        // separatorTop and poster against separatorBottom and icon.
        val tabView = DisplayUtils.findChildViewById(2131296888, view) as View? ?: missingView(view, 2131296888)
        val thumbnail = DisplayUtils.findChildViewById(2131296828, tabView) as ImageView? ?: missingView(tabView, 2131296828)
        val poster = DisplayUtils.findChildViewById(2131296848, tabView) as ImageView? ?: missingView(tabView, 2131296848)
        val icon = DisplayUtils.findChildViewById(2131296868, tabView) as ImageView? ?: missingView(tabView, 2131296868)
        val rowOne = tabView as RelativeLayout
        DisplayUtils.findChildViewById(2131297191, tabView) as RelativeLayout? ?: missingView(tabView, 2131297191)
        val rowTwo = DisplayUtils.findChildViewById(2131297238, tabView) as RelativeLayout? ?: missingView(tabView, 2131297238)
        val rowThree = DisplayUtils.findChildViewById(2131297246, tabView) as RelativeLayout? ?: missingView(tabView, 2131297246)
        DisplayUtils.findChildViewById(2131297291, tabView) as LinearLayout? ?: missingView(tabView, 2131297291)
        val caption = DisplayUtils.findChildViewById(2131297599, tabView) as CustomFontTextView? ?: missingView(tabView, 2131297599)
        DisplayUtils.findChildViewById(2131297615, tabView) as CustomFontTextView? ?: missingView(tabView, 2131297615)
        DisplayUtils.findChildViewById(2131297653, tabView) as CustomFontTextView? ?: missingView(tabView, 2131297653)
        DisplayUtils.findChildViewById(2131297654, tabView) as CustomFontTextView? ?: missingView(tabView, 2131297654)
        DisplayUtils.findChildViewById(2131297709, tabView) as CustomFontTextView? ?: missingView(tabView, 2131297709)
        val separatorTop = DisplayUtils.findChildViewById(2131297770, tabView) as View? ?: missingView(tabView, 2131297770)
        val separatorBottom = DisplayUtils.findChildViewById(2131297779, tabView) as View? ?: missingView(tabView, 2131297779)
        val tabSection = DetailPanelBinding(
            thumbnail, poster, icon, rowOne, rowTwo, rowThree,
            caption, separatorTop, separatorBottom
        )

        // Both views are checked but not stored; setupTabs looks up its tab host again with
        // findViewById.
        DisplayUtils.findChildViewById(2131296989, view) as FrameLayout? ?: missingView(view, 2131296989)
        DisplayUtils.findChildViewById(2131296990, view) as MainTabHost? ?: missingView(view, 2131296990)

        val dualView = DisplayUtils.findChildViewById(2131297173, view) as View? ?: missingView(view, 2131297173)
        val leftPanel = dualView as RelativeLayout
        DisplayUtils.findChildViewById(2131296838, dualView) as ImageView? ?: missingView(dualView, 2131296838)
        val rightPanel = DisplayUtils.findChildViewById(2131296891, dualView) as RelativeLayout? ?: missingView(dualView, 2131296891)
        DisplayUtils.findChildViewById(2131297227, dualView) as RelativeLayout? ?: missingView(dualView, 2131297227)
        DisplayUtils.findChildViewById(2131297571, dualView) as CustomFontTextView? ?: missingView(dualView, 2131297571)
        DisplayUtils.findChildViewById(2131297645, dualView) as CustomFontTextView? ?: missingView(dualView, 2131297645)
        val dualPanelSection = DualPanelBinding(leftPanel, rightPanel)

        // This ID is also used inside the header and bottom sections, but here the search starts
        // from the root view.
        val bottomDivider = DisplayUtils.findChildViewById(2131297757, view) as View? ?: missingView(view, 2131297757)
        val rootLayout = view as RelativeLayout
        // The fields must be filled before the root is returned, since the listener setup reads
        // them through binding.
        binding = MainLayoutBinding(
            rootLayout, headerSection, imageSection, floatingButtonSection, bottomSection,
            logo, tabSection, dualPanelSection, bottomDivider
        )
        return rootLayout
    }

    public override fun initData() {
        // Sets the login flag every time this screen initializes.
        PrefsManager.getInstance().putBoolean("is_login", true)
        // Starts a background task on a new thread and keeps no reference to it.
        Thread(BackgroundTask(7)).start()
        // Builds the tabs before any intent handling, so tabHost is initialized by the time
        // setPosition and setCurrentTab run below.
        setupTabs(0, false)
        val intent = getIntent()
        if (intent.hasExtra("uri")) {
            val uri = intent.getStringExtra("uri")
            if (!TextUtils.isEmpty(uri)) {
                AppUtils.openDeepLink(this, uri)
            }
        }
        if (intent.hasExtra("sessionId")) {
            sessionId = intent.getStringExtra("sessionId")
        }
        // When both are present, the JSON "position" read below is applied after this extra and
        // overrides it.
        if (intent.hasExtra("position")) {
            currentTab = intent.getIntExtra("position", currentTab)
        }
        if (intent.data != null) {
            intent?.let {
                val jsonObject = AppUtils.parseIntentJson(it.data)
                jsonObject?.let { json ->
                    if (json.has("position")) {
                        // optInt gives 0 when the value cannot be read as a number.
                        currentTab = json.optInt("position")
                    }
                }
            }
        }
        if (intent.hasExtra("isSendEvent") && intent.getBooleanExtra("isSendEvent", false)) {
            handler.postDelayed(androidx.activity.MultiTaskRunnable(this, 24), 2000)
        }
        // Clamps the index to the tab count. For example, with the question tab off and the divine
        // tab on there are four tabs, so index 4 falls back to 0.
        val setPosition: (Int) -> Unit = {
            if (it < tabHost.tabCount) {
                tabHost.setCurrentTab(it)
            } else {
                tabHost.setCurrentTab(0)
            }
        }
        // On the first launch with the question tab enabled, this selects index 1, which is where
        // setupTabs places the question tab. The flag is cleared, so this happens only once, and
        // it overrides any requested position.
        val isFirst = PrefsManager.getNamed("first").getBoolean("isFirstJoinApp", true)
        if (isFirst && showQuestionTab) {
            PrefsManager.getNamed("first").putBoolean("isFirstJoinApp", false)
            tabHost.setCurrentTab(1)
        } else {
            setPosition(currentTab)
        }
        // Each success flag is read and reset straight away, so its analytics event is logged once
        // per login or registration.
        if (PrefsManager.getInstance().getBoolean("isLoginSuccess", false)) {
            PrefsManager.getInstance().putBoolean("isLoginSuccess", false)
            analytics.logEvent("login_home_success", null)
        }
        if (PrefsManager.getInstance().getBoolean("isRegisterSuccess", false)) {
            PrefsManager.getInstance().putBoolean("isRegisterSuccess", false)
            analytics.logEvent("register_home_success", null)
        }
        val version = Build.VERSION.SDK_INT
        // Notification permission state is logged only on API level 33 and above.
        if (version >= 33) {
            val permissionList = PermissionUtils.asList(
                arrayOf(
                    "android.permission.POST_NOTIFICATIONS"
                )
            )
            // Logs whether POST_NOTIFICATIONS is currently granted.
            if (PermissionHelper.isGranted(this, permissionList)) {
                analytics.logEvent("Notification_permission_open", null)
            } else {
                analytics.logEvent("Notification_permission_close", null)
            }
        }
        handler.postDelayed(androidx.activity.d_2(this, 23), 1500)
        // When a deep-link value is stored, it is reported through the API on an IO thread and the
        // result goes to DeepLinkCallback on the main thread. Otherwise a different task is posted
        // after 200 ms. The subscription is not kept, so onDestroy does not cancel it.
        if (!TextUtils.isEmpty(SessionStore.getDeepLinkValue())) {
            ApiClient(0).service.reportDeepLinkEvent(DeepLinkBody(SessionStore.getDeepLinkValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeepLinkCallback(this))
        } else {
            handler.postDelayed(com.appsflyer.internal.j_2(4), 200)
        }
    }

    /**
     * Each listener and observer class receives this activity and an index, so one class serves
     * several views or topics, and the index selects the behaviour. Six topics are registered with
     * observeSticky and ten with observe, all with this activity as owner.
     */
    public override fun initListeners() {
        binding.floatingButtonSection.actionButton.setOnClickListener(MainActivityClickListener(this, 0))
        binding.dualPanelSection.leftPanel.setOnClickListener(PanelClickListener(this, 0))
        binding.imageSection.container.setOnClickListener(SectionClickListener(this, 0))
        binding.headerSection.divider.setOnClickListener(HeaderClickListener(this, 0))
        binding.bottomSection.top.setOnClickListener(MainActivityClickListener(this, 1))
        binding.tabSection.thumbnail.setOnClickListener(PanelClickListener(this, 1))
        binding.tabSection.rowTwo.setOnClickListener(ActivityClickListener(this, 7))
        binding.tabSection.rowThree.setOnClickListener(SectionClickListener(this, 1))
        binding.tabSection.caption.setOnClickListener(HeaderClickListener(this, 1))
        binding.logo.setOnClickListener(MainActivityClickListener(this, 2))
        EventBus.observe("action_min", this, ChatEventObserver(this, 0))
        EventBus.observe("share", this, GuideEventObserver(this, 0))
        EventBus.observe("change_mine_table", this, AccountEventObserver(this, 0))
        EventBus.observe("appMarkEvent", this, HomeEventObserver(this, 0))
        EventBus.observeSticky("private_chat_red_dot", this, TabEventObserver(this, 0))
        EventBus.observe("UPDATE_PRIVATE_CHAT_RED_DOT", this, ChatEventObserver(this, 1))
        EventBus.observeSticky("system_message_red_dot", this, GuideEventObserver(this, 1))
        EventBus.observe("change_language", this, AccountEventObserver(this, 1))
        EventBus.observe("askStoreEvaluation", this, HomeEventObserver(this, 1))
        EventBus.observeSticky("show_question_guide", this, TabEventObserver(this, 1))
        EventBus.observeSticky("show_ask_guide", this, GuideEventObserver(this, 2))
        EventBus.observe("log_out", this, AccountEventObserver(this, 2))
        EventBus.observeSticky("show_home", this, HomeEventObserver(this, 2))
        EventBus.observe("refreshTab", this, TabEventObserver(this, 2))
        EventBus.observe("nim_logined", this, ChatEventObserver(this, 2))
        EventBus.observeSticky("show_new_ask_guide", this, GuideEventObserver(this, 3))
    }

    public override fun initTracking(savedInstanceState: Bundle?) {
        // Pads the flContainer view for the status bar and switches the status bar to dark icons.
        StatusBarUtils.fitStatusBar(this, findViewById<View>(R.id.flContainer))
        StatusBarUtils.setStatusBarDarkIcons(window)
        val userId = SessionStore.getUid()
        // Only in debug builds: sets the tracker channel code and, if the tracker is ready,
        // attaches the current user id to reports.
        if (BuildFlags.isDebug) {
            val tracker = Tracker.instance
            tracker.channelCode = 1004
            if (tracker.isReady()) {
                Reporter.setUserId(Reporter.INSTANCE, userId)
            }
        }
        // Marked true here and false again in onDestroy.
        MyApplication.getInstance().isAppForeground = true
        MyApplication.getInstance().loadUserData()
        savedInstanceState?.let {
            // getInt returns 0 when the key is absent, which equals DEFAULT_TAB.
            currentTab = it.getInt("mDefaultTab")
        }
        analytics = FirebaseAnalytics.getInstance(this)
        handler = MainHandler(this, Looper.getMainLooper())
        showQuestionTab = DisplayUtils.questionTabEnabled
        showDivineTab = DisplayUtils.divineTabEnabled
    }

    /**
     * Both the back-press callback and onBackRequested route to the same handler.
     */
    override fun onBackPressed() = handleBackPress()

    public override fun onDestroy() {
        super.onDestroy()
        MyApplication.getInstance().isAppForeground = false
        // Clearing the stored action makes the next handleBackPress take the double-press exit
        // path instead of reopening a minimized screen.
        SessionStore.setAction("")
        // A null token removes every pending callback and message, so delayed tasks posted in
        // initData do not run after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Only switches the visible tab; currentTab is not updated. The extra is applied after the
     * data here, so the extra wins, which is the reverse of initData. The isInitialized guards
     * skip switching if no tabs have been built yet.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.data != null) {
            val jsonObject = AppUtils.parseIntentJson(intent.data)
            jsonObject?.let { json ->
                if (json.has("position")) {
                    val pos = json.optInt("position")
                    if (::tabHost.isInitialized) {
                        tabHost.setCurrentTab(if (tabHost.tabCount > pos) pos else 0)
                    }
                }
            }
        }
        if (intent.hasExtra("position")) {
            val pos = intent.getIntExtra("position", 0)
            if (::tabHost.isInitialized) {
                tabHost.setCurrentTab(if (tabHost.tabCount > pos) pos else 0)
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // A pending "uriStr" is opened and then cleared, so it fires on one resume only.
        if (!TextUtils.isEmpty(PrefsManager.getInstance().getString("uriStr"))) {
            AppUtils.openDeepLink(this, PrefsManager.getInstance().getString("uriStr"))
            PrefsManager.getInstance().putString("uriStr", "")
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mDefaultTab", currentTab)
    }

    override fun onBackRequested() = handleBackPress()

    public override fun attachBaseContext(newBase: Context?) {
        // The non-null assertion throws if the framework passes a null base context.
        super.attachBaseContext(LocaleUtils.wrapContextWithLocale(newBase!!, SessionStore.getLocaleLanguage()))
    }

    /**
     * Hiding rowOne does not consume the press; the action check below still runs. With no stored
     * action, two presses less than 3000 ms apart finish the activity. For example, a press at
     * 10,000 ms shows the toast, a press at 12,500 ms (2,500 ms later) finishes, and a press at
     * 13,200 ms would instead show the toast again. A minimized live or voice action reopens that
     * screen, and any other action value does nothing more.
     */
    fun handleBackPress() {
        if (binding.tabSection.rowOne.visibility == View.VISIBLE) {
            binding.tabSection.rowOne.visibility = View.GONE
        }
        if (TextUtils.isEmpty(SessionStore.getAction())) {

            var curTime = System.currentTimeMillis()
            if (curTime - lastBackPressTime >= 3000) {
                ToastHelper.showToast(this, getString(R.string.exit_again))
                lastBackPressTime = curTime
            } else {
                finish()
            }
        } else if ("action_live_min" == SessionStore.getAction()) {
            val intent = Intent()
            intent.setClass(this, LiveRoomActivity::class.java)
            startActivity(intent)
        } else if ("action_chat_min" == SessionStore.getAction()) {
            val intent = Intent()
            intent.setClass(this, VoiceActivity::class.java)
            startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun setupTabs(count: Int, isRefresh: Boolean) {
        val fragmentsList = ArrayList<Fragment>(if (showQuestionTab) 4 else 3)
        val iconsList = ArrayList<Int>(if (showQuestionTab) 4 else 3)
        val titlesList = ArrayList<Int>(if (showQuestionTab) 4 else 3)
        if (!isRefresh) {
            fragmentsList.add(HomeFragment())
        }
        iconsList.add(R.drawable.tab_main_drawable)
        titlesList.add(R.string.common_home)
        if (showQuestionTab) {
            if (!isRefresh) {
                fragmentsList.add(QuestionFragment())
            }
            iconsList.add(R.drawable.tab_question_drawable)
            titlesList.add(R.string.tab_question)
        }
        if (showDivineTab) {
            if (!isRefresh) {
                fragmentsList.add(DivineFragment())
            }
            iconsList.add(R.drawable.tab_divine_drawable)
            titlesList.add(R.string.tab_divine)
        }
        if (!isRefresh) {
            fragmentsList.add(NewMessageFragment())
        }
        iconsList.add(R.drawable.tab_comment_drawable)
        titlesList.add(R.string.common_news)
        if (!isRefresh) {
            fragmentsList.add(MineFragment())
        }
        iconsList.add(R.drawable.tab_my_drawable)
        titlesList.add(R.string.common_my)
        val viewList = ArrayList<View>(titlesList.size)
        for (i in titlesList.indices) {
            val tabView = layoutInflater.inflate(R.layout.common_main_tab_item, null)
            viewList.add(tabView)
            tabView.findViewById<ImageView>(R.id.ivIcon).setBackgroundResource(iconsList[i])
            tabView.findViewById<TextView>(R.id.tv_text_big).setText(titlesList[i])
            val tvTextSmall = tabView.findViewById<TextView>(R.id.tv_text_small)
            tvTextSmall.setText(titlesList[i])
            // The badge is filled only during a refresh, and only on the tab whose small title
            // matches the messages string. For example, 150 shows "99+" on the 30 dp background, 5
            // shows "5" at 16 dp, and 0 or less hides the badge.
            if (isRefresh && tvTextSmall.text.toString() == getString(R.string.common_news)) {
                val tvCount = tabView.findViewById<TextView>(R.id.tvCount)
                val rlCount = tabView.findViewById<RelativeLayout>(R.id.rlCount)
                if (count > 99) {
                    tvCount.setText("99+")
                } else {
                    tvCount.setText("$count")
                }
                rlCount.visibility = if (count > 0) View.VISIBLE else View.GONE
                if (count > 99) {
                    rlCount.layoutParams.width = DisplayUtils.dpToPx(30.0f)
                    rlCount.setBackgroundResource(R.drawable.message_count)
                } else {
                    rlCount.layoutParams.width = DisplayUtils.dpToPx(16.0f)
                    rlCount.setBackgroundResource(R.drawable.message_one_count)
                }
                rlCount.layoutParams.height = DisplayUtils.dpToPx(16.0f)
            }
        }
        tabHost = findViewById(R.id.layoutTab)
        // Old tab views are removed first, so repeated refreshes never stack duplicate tabs.
        tabHost.removeAllViews()
        for (i in viewList.indices) {
            // The tag carries the tab's position, and every tab shares the tab host as its click
            // listener.
            viewList[i].tag = i
            viewList[i].setOnClickListener(tabHost)
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            val layoutParams = LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutParams.weight = 1.0f
            tabHost.addView(viewList[i], layoutParams)
        }
        // Resets the host's selected index before anything is selected. On a refresh the previous
        // tab is reselected, clamped to 0 if out of range. On the first build only the fragment
        // wiring is set, and initData makes the selection afterwards.
        tabHost.currentTab = -1
        if (isRefresh) {
            tabHost.setCurrentTab(if (currentTab < tabHost.tabCount) currentTab else 0)
        } else {
            tabHost.fragmentManager = supportFragmentManager
            tabHost.containerId = R.id.flContainer
            tabHost.fragments = fragmentsList
            tabHost.setOnTabChangedListener(this)
        }
    }

    /**
     * Position 0 shows separatorTop and poster, position 1 shows separatorBottom and icon, and any
     * other value hides all four.
     */
    fun setCallMode(position: Int) {
        this.tabMode = position
        binding.tabSection.separatorTop.visibility = if (position == 0) View.VISIBLE else View.GONE
        binding.tabSection.poster.visibility = if (position == 0) View.VISIBLE else View.GONE
        binding.tabSection.separatorBottom.visibility = if (position == 1) View.VISIBLE else View.GONE
        binding.tabSection.icon.visibility = if (position == 1) View.VISIBLE else View.GONE
    }

    /**
     * Built on the main looper in initTracking and emptied in onDestroy.
     */
    class MainHandler(activity: MainActivity, looper: Looper) :
        WeakHandler<MainActivity>(activity, looper)

    companion object {
        /**
         * Initial value of currentTab, which is the first tab.
         */
        const val DEFAULT_TAB = 0
    }
}
