package app.util

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import app.callbacks.TaskDispatcher
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sollenix.salviaplus.entity.ForumEntity
import com.sollenix.salviaplus.entity.Person
import com.sollenix.salviaplus.api.resp.QiniuUploadResp
import com.sollenix.salviaplus.flutter.FlutterPageActivity
import com.sollenix.salviaplus.ui.activity.WebBrowserActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import network.BaseResponse
import callback.DataCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.math.BigDecimal
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Shared helpers: deep links, fonts, keyboard and system bars, number and time formats.
 */
object AppUtils {

    /** Receiver of a live-room remark typed in the remark dialog. */
    interface Listener {
        fun sendLiveMark(roomId: Int, content: String?, dialog: Dialog?)
    }

    /** Wake lock VoiceActivity holds during a call. */
    @JvmField
    var wakeLock: PowerManager.WakeLock? = null

    // ---- deep links ----

    /**
     * Opens a link. http(s) pages open in WebBrowserActivity. App links (<scheme>://<host>?intent=
     * <json>&r=) go as a VIEW intent to this app, so the screen whose intent filter names the host
     * opens; a link no screen claims opens FlutterPageActivity, which shows the host's Flutter page.
     */
    @JvmStatic
    fun openDeepLink(context: Context?, uri: String?) = routeUri(0, context, uri, 0)

    /**
     * openDeepLink with a request code (answered to the activity when > 0) and intent flags that
     * FlutterPageActivity passes on as "addFlag".
     */
    @JvmStatic
    fun routeUri(requestCode: Int, context: Context?, uri: String?, flags: Int) {
        if (context == null || uri.isNullOrEmpty()) return
        val parsed = Uri.parse(uri.trim())
        val scheme = parsed.scheme?.lowercase(Locale.ROOT) ?: return
        val intent: Intent
        if (scheme == "http" || scheme == "https") {
            intent = Intent(context, WebBrowserActivity::class.java).putExtra("url", uri.trim())
        } else {
            intent = Intent(Intent.ACTION_VIEW, parsed).setPackage(context.packageName)
            if (intent.resolveActivity(context.packageManager) == null) {
                intent.setClass(context, FlutterPageActivity::class.java)
            }
            intent.putExtra("requestCode", requestCode)
            if (flags > 0) intent.putExtra("addFlag", flags)
        }
        if (flags > 0) intent.addFlags(flags)
        try {
            if (context is Activity) {
                if (requestCode > 0) context.startActivityForResult(intent, requestCode) else context.startActivity(intent)
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun startDeepLinkActivity(requestCode: Int, context: Context?, uri: String?, flags: Int) =
        routeUri(requestCode, context, uri, flags)

    @JvmStatic
    fun openUri(requestCode: Int, context: Context?, uri: String?) = routeUri(requestCode, context, uri, 0)

    /**
     * Opens the link with the page it was opened from as its "r" parameter, for request 4: the pay
     * dialog's answer (TarotAskActivity, DiceGameActivity).
     */
    @JvmStatic
    fun openUriWithSource(context: Context?, uri: String?, source: String?) =
        routeUri(4, context, if (uri == null) null else appendRefParam(uri, source), 0)

    /** The link with "r=<ref>" added to its query; an empty ref leaves it as it is. */
    @JvmStatic
    fun appendRefParam(uri: String, ref: String?): String {
        if (ref.isNullOrEmpty()) return uri
        val separator = if (uri.contains("?")) "&" else "?"
        return uri + separator + "r=" + URLEncoder.encode(ref, "utf-8")
    }

    /** The JSON object in the link's "intent" parameter, or null. */
    @JvmStatic
    fun parseIntentJson(uri: Uri?): JSONObject? {
        val value = uri?.getQueryParameter("intent") ?: return null
        return try {
            JSONObject(URLDecoder.decode(value, "utf-8"))
        } catch (e: Exception) {
            null
        }
    }

    /** The map as JSON, URL-encoded for a link's "intent" parameter. */
    @JvmStatic
    fun encodeParamsUtf8(params: Map<*, *>): String = URLEncoder.encode(JSONObject(params).toString(), "utf-8")

    @JvmStatic
    fun encodeParams(params: Map<*, *>): String = encodeParamsUtf8(params)

    /** The post as JSON text, for the pay dialog's "json" parameter. */
    @JvmStatic
    fun forumToJson(forum: ForumEntity?): String = Gson().toJson(forum)

    /** Avatar thumbnail: the image server's "m2" style for web images. */
    @JvmStatic
    fun appendM2Suffix(url: String): String {
        if (!url.startsWith("http") || url.contains("?") || url.endsWith("!m2")) return url
        return "$url!m2"
    }

    // ---- store ----

    /** The app's page in the Play Store (the store app, or the web store without it). */
    @JvmStatic
    fun openStoreListing(activity: Activity) {
        val id = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
            } catch (ignored: ActivityNotFoundException) {
            }
        }
    }

    /** Play in-app review: request the flow, then launch it on this activity. */
    @JvmStatic
    fun requestAppReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        @Suppress("UNCHECKED_CAST")
        (manager.requestReviewFlow() as Task<Any?>).addOnCompleteListener(TaskDispatcher(0, manager, activity))
    }

    // ---- profile ----

    /**
     * Sends the profile to the server (me/update) and reports the answer to callback. A photo
     * picked on the device ("file://...") is uploaded first (ImageUploader.uploadAvatar) and the
     * profile carries the uploaded url instead.
     */
    @JvmStatic
    fun syncPersonProfile(activity: Activity, person: Person, callback: DataCallback<BaseResponse?>) {
        if (person.photo.startsWith("file")) {
            ImageUploader.uploadAvatar(activity, person.avatar, object : DataCallback<QiniuUploadResp> {
                override fun onStart() = callback.onStart()

                override fun onSuccess(result: QiniuUploadResp) {
                    person.photo = result.url
                    syncPersonProfile(activity, person, callback)
                }

                override fun onError(error: ApiException2) {
                    if (!activity.isFinishing) callback.onError(error)
                }
            })
            return
        }
        val body = Gson().toJson(person).toRequestBody("application/json; charset=utf-8".toMediaType())
        ApiClient(0).service.updateMe(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun onStart() { callback.onStart() }

                override fun handleResult(result: JsonObject) {
                    if (!activity.isFinishing) callback.onSuccess(BaseResponse(result.toString()))
                }

                override fun handleError(error: ApiException2) {
                    if (!activity.isFinishing) callback.onError(error)
                }
            })
    }

    // ---- fonts, keyboard, system bars ----

    private val typefaces = HashMap<String, Typeface?>()

    private fun applyFont(view: TextView?, file: String) {
        if (view == null) return
        val typeface = synchronized(typefaces) {
            typefaces.getOrPut(file) {
                try {
                    Typeface.createFromAsset(view.context.applicationContext.assets, "fonts/$file")
                } catch (e: RuntimeException) {
                    null
                }
            }
        }
        if (typeface != null) view.typeface = typeface
    }

    @JvmStatic
    fun applyRegularFont(view: TextView?) = applyFont(view, "Regular.ttf")

    @JvmStatic
    fun applyMediumFont(view: TextView?) = applyFont(view, "Medium.ttf")

    @JvmStatic
    fun applySemiBoldFont(view: TextView?) = applyFont(view, "SemiBold.ttf")

    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Full screen with hidden system bars that come back on a swipe. */
    @JvmStatic
    fun applyImmersiveMode(activity: Activity?) {
        val window = activity?.window ?: return
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    // ---- device ----

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Country of the device locale, e.g. "US"; the server picks pay types and notes by it. */
    @JvmStatic
    fun getCountryCode(): String = Locale.getDefault().country

    /** The device's UTC offset, e.g. "GMT+08:00" or "GMT-05:30". */
    @JvmStatic
    fun utcOffsetLabel(): String {
        val offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
        val sign = if (offsetMinutes < 0) "-" else "+"
        val minutes = Math.abs(offsetMinutes)
        return String.format(Locale.US, "GMT%s%02d:%02d", sign, minutes / 60, minutes % 60)
    }

    // ---- numbers and money ----

    /** "12.50" -> "12.5", "3.00" -> "3"; text that is not a number is returned as it is. */
    @JvmStatic
    fun trimTrailingZeros(value: String?): String {
        if (value == null) return ""
        if (TextUtils.isEmpty(value) || !value.contains(".")) return value
        return try {
            BigDecimal(value.trim()).stripTrailingZeros().toPlainString()
        } catch (e: NumberFormatException) {
            value
        }
    }

    /** A price with thousands separators and at most two decimals, e.g. 12345.5 -> "12,345.5". */
    @JvmStatic
    fun formatNumber(value: Double): String = DecimalFormat("#,##0.##").format(value)

    /** Symbol of the server's currency code: 0 USD, 1 MXN, 2 CLP, 3 PEN, 4 COP. */
    @JvmStatic
    fun currencySymbol(currency: Int): String = when (currency) {
        1 -> "MXN$"
        2 -> "CLP$"
        3 -> "S/"
        4 -> "COP$"
        else -> "$"
    }

    // ---- time ----

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    @JvmStatic
    fun formatDuration(seconds: Int): String {
        val s = Math.max(0, seconds)
        return if (s >= 3600) String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
        else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    @JvmStatic
    fun isSameDay(first: Long, second: Long, timeZone: TimeZone): Boolean {
        if (first < 0 || second < 0) return false
        val day = 24L * 60 * 60 * 1000
        return (first + timeZone.getOffset(first)) / day == (second + timeZone.getOffset(second)) / day
    }

    /** Tomorrow at hour:minute local time, in epoch milliseconds. */
    @JvmStatic
    fun nextDayTimeMillis(hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** A server time "yyyy-MM-dd HH:mm:ss" in epoch milliseconds. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parseDateTime(value: String?): Long {
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value ?: "")
            ?: throw ParseException(value, 0)
        return date.time
    }
}
