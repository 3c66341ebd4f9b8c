/*
 * Lets the user pick a dialling area code, and runs a 60-second countdown on the verification-code
 * view of an exchange-by-phone form. inflateBinding builds a LoginFormBinding from the layout.
 * initData preselects the area code that matches the device country, and onActivityResult replaces
 * it when request 1 returns a code. The handler and countdownSeconds share the countdown state:
 * each message 2 repaints the view and schedules the next tick until the count reaches zero, and
 * onDestroy drops any pending tick. initListeners wires the click and text listeners, whose
 * behaviour lives in separate classes.
 */
package com.sollenix.salviaplus.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import parser.ChatWelfareParser as CountryCityParser
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.CountryCityEntity
import app.events2.ClickDispatcher
import app.ui.binding.LoginFormBinding
import app.common.DisplayUtils
import listener.DismissClickListener
import app.util.PrefsManager
import unnamed.MediaDrmHelper
import compat.ColorResolver
import java.util.Locale

class ExchangeByPhoneActivity : NewBaseActivity() {

    lateinit var binding: LoginFormBinding
    var phone: String? = null
    var areaCode: String? = null
    var smsCode: String? = null
    /**
     * Seconds left on the countdown. The handler lowers it once per tick and sets it back to 60
     * after it has shown the zero state.
     */
    var countdownSeconds = 60
    /**
     * Runs on the main looper, so every tick touches views on the UI thread. Trace from 60: the
     * first message shows "60s" and disables the view, then the next ones show 59, 58 and so on.
     * The 61st message, sixty seconds later, sees 0, enables the view with the app_base65 text and
     * stops rescheduling.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                2 -> {
                    val remaining = countdownSeconds
                    // The view is clickable only once the count has run out.
                    binding.hintSecondary.isEnabled = remaining == 0
                    val label = if (remaining == 0) {
                        resources.getString(R.string.app_base65)
                    } else {
                        "${remaining}s"
                    }
                    binding.hintSecondary.text = label
                    val textColor = if (remaining == 0) {
                        ColorResolver.getColor(this@ExchangeByPhoneActivity, R.color.app_base79)
                    } else {
                        ColorResolver.getColor(this@ExchangeByPhoneActivity, R.color.base151)
                    }
                    binding.hintSecondary.setTextColor(textColor)
                    val bgDrawable = if (remaining == 0) {
                        ColorResolver.getDrawable(this@ExchangeByPhoneActivity, R.drawable.drawable_verification_code)
                    } else {
                        ColorResolver.getDrawable(this@ExchangeByPhoneActivity, R.drawable.drawable_resend)
                    }
                    binding.hintSecondary.background = bgDrawable
                    // The decrement comes after the repaint, so each label shows the value before
                    // this tick's decrement.
                    if (countdownSeconds != 0) {
                        countdownSeconds--
                        sendEmptyMessageDelayed(2, 1000L)
                    } else {
                        // At zero no further message is posted. removeMessages also clears any
                        // duplicate tick still queued, and the reset to 60 readies the next run.
                        removeMessages(2)
                        countdownSeconds = 60
                    }
                }
            }
        }
    }

    override fun inflateBinding(): View {
        val root = layoutInflater.inflate(R.layout.activity_exchange_phone, null, false)

        // Reports the first required view that is missing from the layout.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each lookup must succeed. The ?: branch turns a null into an immediate throw, so a
        // layout change fails at inflation rather than later.
        val inputPrimary = DisplayUtils.findChildViewById<EditText>(R.id.password, root)
            ?: missingView(R.id.password)
        val inputSecondary = DisplayUtils.findChildViewById<EditText>(R.id.username, root)
            ?: missingView(R.id.username)
        val iconPrimary = DisplayUtils.findChildViewById<ImageView>(R.id.user_image, root)
            ?: missingView(R.id.user_image)
        val iconSecondary = DisplayUtils.findChildViewById<ImageView>(R.id.password_image, root)
            ?: missingView(R.id.password_image)
        val labelPrimary = DisplayUtils.findChildViewById<TextView>(R.id.login_text, root)
            ?: missingView(R.id.login_text)
        val labelSecondary = DisplayUtils.findChildViewById<TextView>(R.id.login_phone, root)
            ?: missingView(R.id.login_phone)
        val hintPrimary = DisplayUtils.findChildViewById<TextView>(R.id.skip_login, root)
            ?: missingView(R.id.skip_login)
        val hintSecondary = DisplayUtils.findChildViewById<TextView>(R.id.verification_code, root)
            ?: missingView(R.id.verification_code)

        // The binding is lateinit, so the other lifecycle methods that read it throw if they run
        // before this assignment.
        binding = LoginFormBinding(
            root as LinearLayout,
            inputPrimary,
            inputSecondary,
            iconPrimary,
            iconSecondary,
            labelPrimary,
            labelSecondary,
            hintPrimary,
            hintSecondary
        )
        return root
    }

    override fun initData() {
        val countries = ArrayList<CountryCityEntity>()
        val json = DisplayUtils.readAssetText(applicationContext, "countryCityCode.json")
        // The "hot" entries come first, so when a country appears in both lists, the scan below
        // picks its hot-list code.
        countries.addAll(CountryCityParser.parse(json, "hot"))
        countries.addAll(CountryCityParser.parse(json, "all"))

        // API 24 and later read the first entry of the user's locale list. Older releases fall
        // back to the single default locale.
        val deviceCountry = if (Build.VERSION.SDK_INT >= 24) {
            LocaleList.getDefault().get(0).country
        } else {
            Locale.getDefault().country
        }

        val size = countries.size
        var i = 0
        // A linear scan that stops at the first entry whose shortName equals the device country.
        // With no match, areaCode keeps its prior value, which is null on the first run.
        while (i < size) {
            if (countries[i].shortName == deviceCountry) {
                areaCode = countries[i].code
                break
            }
            i++
        }
        binding.labelPrimary.text = MediaDrmHelper.concatStrings("+", areaCode)
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        val iconClick = com.google.android.material.datepicker.e_2(this, 2)
        binding.iconPrimary.setOnClickListener(ActivityClickListener(this, 2))
        binding.iconSecondary.setOnClickListener(iconClick)
        binding.labelPrimary.setOnClickListener(ClickDispatcher(this, 4))
        binding.inputSecondary.addTextChangedListener(ExchangeByPhoneTextWatcher(this))
        binding.inputPrimary.addTextChangedListener(EmptyTextWatcher())
        binding.hintSecondary.setOnClickListener(com.google.android.material.search.ActionClickListener(this, 5))
        binding.hintPrimary.setOnClickListener(DismissClickListener(this, 3))
    }

    override fun initTracking(savedInstanceState: Bundle?) {
        phone = intent.getStringExtra("phone")
        val phoneLabel = resources.getString(R.string.app_base34)
        val phoneValue = PrefsManager.getInstance().getString("phone")
        // The label shows the phone saved in preferences, not the "phone" extra just stored in the
        // field.
        binding.labelSecondary.text = phoneLabel.format(phoneValue)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1 updates the area code. Cancels and other
        // request codes leave the label as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            areaCode = data!!.getStringExtra("areaCode")
            binding.labelPrimary.text = "+$areaCode"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending tick, so the main-thread handler stops updating this activity's views
        // after it is destroyed.
        handler.removeMessages(2)
    }

    companion object {
        const val TAG_UNUSED = 0
    }
}
