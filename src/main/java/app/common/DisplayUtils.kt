package app.common

import android.content.Context
import android.content.res.Resources
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /** dp to px with the system density, so no context is needed. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The view with this id under rootView, or null; Kotlin callers cast it themselves. */
    @JvmStatic
    @JvmName("findChildView")
    fun findChildViewById(id: Int, rootView: View): View? = rootView.findViewById(id)

    /** The same lookup typed by the caller: findChildViewById<TextView>(id, root) in Kotlin. */
    @JvmStatic
    @JvmName("findChildViewById")
    fun <T : View> findChildViewById(id: Int, rootView: View): T? = rootView.findViewById(id)

    @JvmStatic
    fun findView(id: Int, rootView: View): View? = rootView.findViewById(id)

    /**
     * Chat time label: "HH:mm" today, "MM-dd HH:mm" earlier this year, "yyyy-MM-dd HH:mm" before.
     */
    @JvmStatic
    fun formatTime(context: Context, time: Long): String {
        val then = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        val pattern = when {
            then.get(Calendar.YEAR) != now.get(Calendar.YEAR) -> "yyyy-MM-dd HH:mm"
            then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR) -> "MM-dd HH:mm"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    /** The whole text of an asset file, or "" when it cannot be read. */
    @JvmStatic
    fun readAssetText(context: Context, fileName: String): String = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    @JvmStatic
    fun readFileText(context: Context, fileName: String): String = readAssetText(context, fileName)

    @JvmStatic
    fun getStringFromAssets(context: Context, fileName: String): String = readAssetText(context, fileName)

    /** Unique id of one opened Flutter page: its url plus the open time. */
    @JvmStatic
    fun getUniqueId(url: String?): String = System.currentTimeMillis().toString() + "_" + url

    @JvmStatic
    fun createUniqueId(url: String?): String = getUniqueId(url)

    // Server switches. StatusUpdateCallback writes them from the status response ("0" switches a
    // feature on; guide_type "1" switches the template guide on). The screens read them under the
    // names below, which each setter keeps in step. Before the response the features are off and
    // the hide flags are clear.

    @JvmStatic
    var status = false
        set(value) {
            field = value
            payTypeEnabled = value
            bannerEnabled = value
            showCover = value
            showVipCard = value
            isHeaderRequestEnabled = value
            isNightMode = value
            hideLoginExtras = !value
            hideInfoRows = !value
            hideDivider = !value
            isFilterOff = !value
            skipUserRemoval = !value
        }

    @JvmStatic
    var liveStatus = false
        set(value) {
            field = value
            isLiveEnabled = value
        }

    @JvmStatic
    var cardStatus = false
        set(value) {
            field = value
            divineTabEnabled = value
        }

    @JvmStatic
    var signStatus = false
        set(value) {
            field = value
            signEnabled = value
        }

    @JvmStatic
    var facebookStatus = false
        set(value) {
            field = value
            facebookLoginEnabled = value
        }

    @JvmStatic
    var quickAskStatus = false
        set(value) {
            field = value
            questionTabEnabled = value
            hideQaFeatures = !value
        }

    @JvmStatic
    var astroStatus = false
        set(value) {
            field = value
            showThreeCards = value
            showThreeEntries = value
        }

    @JvmStatic
    var guideType = false
        set(value) {
            field = value
            isTemplateMode = value
        }

    /** SplashActivity switches these on once the review period is over. */
    var onlineStatus: Boolean
        get() = status
        set(value) { status = value }
    var onlineEnabled: Boolean
        get() = liveStatus
        set(value) { liveStatus = value }
    var onlineVisible: Boolean
        get() = cardStatus
        set(value) { cardStatus = value }
    var onlineNotified: Boolean
        get() = signStatus
        set(value) { signStatus = value }

    // Reader names of the switches above.
    @JvmField var payTypeEnabled = false
    @JvmField var bannerEnabled = false
    @JvmField var showCover = false
    @JvmField var showVipCard = false
    @JvmField var isHeaderRequestEnabled = false
    @JvmField var isNightMode = false
    @JvmField var hideLoginExtras = false
    @JvmField var hideInfoRows = false
    @JvmField var hideDivider = false
    @JvmField var isFilterOff = false
    @JvmField var skipUserRemoval = false
    @JvmField var isLiveEnabled = false
    @JvmField var divineTabEnabled = false
    @JvmField var signEnabled = false
    @JvmField var facebookLoginEnabled = false
    @JvmField var questionTabEnabled = false
    @JvmField var hideQaFeatures = false
    @JvmField var showThreeCards = false
    @JvmField var showThreeEntries = false
    @JvmField var isTemplateMode = false

    /** Development build switch: off in this app. */
    @JvmField var isDev = false
}
