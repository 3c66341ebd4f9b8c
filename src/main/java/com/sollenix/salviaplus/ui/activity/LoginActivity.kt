/*
 * Sets up a phone-number login screen: it builds a view binding from a fixed set of required child
 * views, picks a default dialing code from the bundled country list, the device locale and the
 * language, and wires click, text and layout listeners. The base class calls inflateBinding, then
 * initTracking, initData and initListeners in that order, so binding is assigned before the other
 * hooks read it. requestVoiceCode sends the dialing code, phone and voice type off the main
 * thread, handles the reply on the main thread and keeps the returned ticket. A country picker
 * result comes back through onActivityResult and replaces countryCode and its label.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import api.ApiClient
import api.ApiConfig
import api.ApiException2
import api.ApiObserver
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.CountryCityEntity
import com.sollenix.salviaplus.entity.VoiceCodeBody
import com.sollenix.salviaplus.ui.widget.CountDownViewForCode
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import app.common.DisplayUtils
import app.ui.binding.VerificationCodeBinding
import device.DeviceInfo2
import app.ui.MessageDialog
import bus.EventBus
import parser.ChatWelfareParser as CountryCityParser
import app.util.AppUtils
import app.util.SessionStore
import app.util.StatusBarUtils
import java.util.Locale

/** User login activity using phone number and voice verification code */
class LoginActivity : NewBaseActivity() {
    /**
     * Set to true when a code request starts, in requestVoiceCode and in the tips click handler;
     * within this class it is only ever set to true.
     */
    var codeSending = false
    var phone = ""
    lateinit var analytics: FirebaseAnalytics
    var countryCode = "86" // Default country code (China)
    /**
     * Result code matched in onActivityResult; because its value is 1, a result with this request
     * code can also reach the second when branch there.
     */
    val countryRequestCode = 1
    /**
     * Kept together with layoutListener so that the observer and listener registered in
     * initListeners stay reachable from the activity.
     */
    var layoutObserver: ViewTreeObserver? = null
    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    lateinit var binding: VerificationCodeBinding
    var pendingRequestCode = 0
    /**
     * Filled from the ticket field of a successful voice-code response.
     */
    var ticket = ""
    /**
     * Passed as the third VoiceCodeBody argument, after countryCode and phone.
     */
    val voiceType = 5

    companion object {
        const val DEFAULT_INT = 0
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Entries from the hot section come first and the all section second, so one country can
        // appear twice.
        val countries = mutableListOf<CountryCityEntity>()
        val countryJson = DisplayUtils.getStringFromAssets(this, "countryCityCode.json")
        countries.addAll(CountryCityParser.parse(countryJson, "hot"))
        countries.addAll(CountryCityParser.parse(countryJson, "all"))
        val deviceLocale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LocaleList.getDefault().get(0)!!
            else Locale.getDefault()!!
        val shortName = deviceLocale.country
        // There is no break, so the last matching entry wins and a country listed in both sections
        // takes its code from the all section; with no match the default 86 stays.
        for (country in countries) {
            if (country.shortName == shortName) {
                countryCode = country.code
            }
        }
        // This check runs after the locale match and overrides it; for example, a device whose
        // language string contains en gets 1 even if its region matched another code. contains is
        // a substring test, not an exact comparison.
        if (DeviceInfo2.getLanguage().contains("en")) countryCode = "1"
        else if (DeviceInfo2.getLanguage().contains("es")) countryCode = "52"
        binding.hintText.text = "+$countryCode"
        AppUtils.applyRegularFont(binding.secondDigit)
        AppUtils.applyRegularFont(binding.firstDigit)
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        binding.clearFirst.setOnClickListener {}
        // Subscribes this activity to the login_success event through FinishActivityCallback.
        EventBus.register("login_success", this, FinishActivityCallback(this))

        val contentLayout = binding.codeRow
        val title = binding.resendText
        // The listener gets resendText and codeRow and is registered on codeRow's current
        // ViewTreeObserver, which is also stored in layoutObserver; the ?. call skips registration
        // if that observer is null.
        val listener = KeyboardScrollListener(this, title, contentLayout)
        this.layoutListener = listener
        val observer = contentLayout.viewTreeObserver
        layoutObserver = observer
        observer?.addOnGlobalLayoutListener(listener)
        binding.hintText.setOnClickListener(com.google.android.material.search.ActionClickListener(this, 9))
        binding.secondDigit.addTextChangedListener(LoginInputWatcher(this))
        binding.clearSecond.setOnClickListener {}
        binding.countdown.setOnClickListener(ActivityClickListener(this, 5))
        // codeSending is raised before delegating to a new ActivityClickListener built with the
        // same argument as the countdown's listener, so both taps take the same path but only this
        // one sets the flag first.
        binding.codeRow.findViewById<View>(R.id.login_tips).setOnClickListener { codeSending = true; ActivityClickListener(this, 5).onClick(it) }
        binding.resendText.setOnClickListener(LoginSubmitListener(this))
    }

    override fun initTracking(bundle: Bundle?) {
        StatusBarUtils.setStatusBarDarkIcons(window)
        analytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * Each required child is looked up in a fixed order, and id is updated before every lookup.
     * When a lookup returns null, the nested ifs fall through with id still naming that view, so
     * the exception below reports its resource name. Some lookups are only checked for presence
     * and never reach the binding.
     */
    override fun inflateBinding(): View {
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        var id = 2131296612
        val etCode = DisplayUtils.findChildViewById(2131296612, view) as EditText?
        if (etCode != null) {
            id = 2131296615
            val etPhone = DisplayUtils.findChildViewById(2131296615, view) as EditText?
            if (etPhone != null) {
                id = 2131296817
                if (DisplayUtils.findChildViewById(2131296817, view) != null) {
                    id = 2131296771
                    val clearFirst = DisplayUtils.findChildViewById(2131296771, view) as ImageView?
                    if (clearFirst != null) {
                        id = 2131296778
                        val clearSecond = DisplayUtils.findChildViewById(2131296778, view) as ImageView?
                        if (clearSecond != null) {
                            id = 2131296857
                            if (DisplayUtils.findChildViewById(2131296857, view) != null) {
                                // The inflated root must be a RelativeLayout; any other type makes
                                // this cast throw ClassCastException instead of the missing-view
                                // exception.
                                val root = view as RelativeLayout
                                id = 2131297212
                                if (DisplayUtils.findChildViewById(2131297212, view) != null) {
                                    id = 2131297223
                                    if (DisplayUtils.findChildViewById(2131297223, view) != null) {
                                        id = 2131297451
                                        val hintText =
                                            DisplayUtils.findChildViewById(2131297451, view) as CustomFontTextView?
                                        if (hintText != null) {
                                            id = 2131297595
                                            if (DisplayUtils.findChildViewById(2131297595, view) != null) {
                                                id = 2131297488
                                                val countdown =
                                                    DisplayUtils.findChildViewById(2131297488, view) as CountDownViewForCode?
                                                if (countdown != null) {
                                                    id = 2131297664
                                                    if (DisplayUtils.findChildViewById(2131297664, view) != null) {
                                                        id = 2131297519
                                                        val tvNext =
                                                            DisplayUtils.findChildViewById(2131297519, view) as CustomFontTextView?
                                                        if (tvNext != null) {
                                                            id = 2131297681
                                                            if (DisplayUtils.findChildViewById(2131297681, view) != null) {
                                                                id = 2131297757
                                                                val dividerFirst = DisplayUtils.findChildViewById(2131297757, view)
                                                                if (dividerFirst != null) {
                                                                    id = 2131297760
                                                                    val dividerSecond = DisplayUtils.findChildViewById(2131297760, view)
                                                                    if (dividerSecond != null) {
                                                                        binding =
                                                                            VerificationCodeBinding(
                                                                                root,
                                                                                etCode,
                                                                                etPhone,
                                                                                clearFirst,
                                                                                clearSecond,
                                                                                root,
                                                                                hintText,
                                                                                countdown,
                                                                                tvNext,
                                                                                dividerFirst,
                                                                                dividerSecond,
                                                                            )
                                                                        // The base class passes this view to setContentView.
                                                                        return (binding.codeRow)
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last id tried into a
        // resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches are tested in order. A result with RESULT_OK and the country request code takes
        // the first. Any other result code with request code 1, such as a cancelled picker, falls
        // through to the second and clears the session.
        when {
            resultCode == RESULT_OK && requestCode == countryRequestCode -> {
                // Both !! throw NullPointerException if the result carries no Intent or no
                // areaCode extra.
                countryCode = data!!.getStringExtra("areaCode")!!
                binding.hintText.text = "+$countryCode"
            }

            requestCode == 1 -> {
                SessionStore.clearSession()
                ApiConfig.baseUrl
                ApiConfig.getReadTimeoutMillis()
            }
        }
    }

    /** Starts the countdown and requests a voice verification code for the entered phone number */
    fun requestVoiceCode() {
        // The flag and the countdown start before the request is sent, so the countdown already
        // runs while the loading dialog is up; handleError resets it on failure.
        codeSending = true
        binding.countdown.startCountDown()
        val client = ApiClient(0)
        val body = VoiceCodeBody(countryCode, phone, voiceType)
        // The network call runs on the IO scheduler and callbacks are delivered on the main
        // thread, where the dialogs and views below are touched.
        client.service
            .sendVoiceCode(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ApiObserver<JsonObject>() {
                    override fun onStart() {
                        showLoadingDialog()
                    }

                    override fun handleError(e: ApiException2) {
                        // While the activity is finishing, all UI work is skipped, and the loading
                        // dialog and countdown are left as they are.
                        if (isFinishing) {
                            return
                        }

                        dismissLoadingDialog()
                        MessageDialog(this@LoginActivity, e.message).show()
                        // Resetting the countdown lets the user request a code again after a
                        // failure.
                        binding.countdown.reset()
                    }

                    override fun handleResult(data: JsonObject) {
                        if (isFinishing) {
                            return
                        }

                        dismissLoadingDialog()
                        // asString throws if the ticket field is absent or is not a primitive; on
                        // success the ticket is kept in the field for later use.
                        ticket = data["ticket"].asString
                        val message = getString(R.string.text_login_toast)
                        showMessage(message)
                    }
                }
            )
    }
}
