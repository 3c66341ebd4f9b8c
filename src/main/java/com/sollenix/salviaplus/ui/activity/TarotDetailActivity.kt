/*
 * Shows one daily tarot reading and lets the user share it as an image. initViews fetches today's
 * coupon count and binds the detail passed in the "detail" extra; when that extra is absent, it
 * requests the detail from the server. bindDetail fills the card views and swaps which sections
 * are visible. Sharing needs a media or storage permission, granted either through
 * PermissionHelper's callback or onRequestPermissionsResult. Once granted, fetchTarotSign loads
 * the share config and passes a ShareListener to TarotShareCallback. Returning with request code 1
 * asks for a coupon unless the default preferences hold true under today's date.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import api.ApiClient
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity.ShareListener as ResultListener
import app.events2.ClickDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.sollenix.salviaplus.ui.widget.TarotAnyuLayout
import com.hjq.permissions.OnPermissionCallback
import permission.PermissionHelper
import bus.EventBus
import app.util.PrefsManager
import app.util.TarotShareCallback
import java.text.SimpleDateFormat
import java.util.Date

open class TarotDetailActivity : BaseActivity() {

    /**
     * Set in initArguments; reading these earlier throws UninitializedPropertyAccessException.
     */
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    lateinit var label: String
    /**
     * Exposed as a plain Java field; null when the intent has no "detail" extra.
     */
    @JvmField var detail: TarotDetailResp? = null

    companion object {
        const val ZERO = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_daily_tarot_detail
    }

    override fun initViews() {
        // Started before the detail is resolved, and its result goes to TarotDetailCountCallback
        // independently of the detail request.
        val logsRequest: Observable<JsonObject> = ApiClient(0).service.getCouponsTodayCount()
        val ioScheduler: Scheduler = Schedulers.io()
        logsRequest.subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TarotDetailCountCallback(this))
        // The nullable cast turns a missing extra into null, which selects the server request
        // below instead of throwing.
        val detail = intent.getSerializableExtra("detail") as TarotDetailResp?
        this.detail = detail
        if (detail != null) {
            bindDetail(detail)
        } else {
            ApiClient(0).service.getTarotDetail()
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TarotDetailCallback(this))
        }
    }

    override fun initData() {
        findViewById<View>(R.id.share_layout).setOnClickListener(
            com.google.android.material.datepicker.e_2(
                this,
                9
            )
        )
        findViewById<View>(R.id.btn_share).setOnClickListener(
            ClickDispatcher(
                this,
                10
            )
        )
    }

    override fun initArguments(bundle: Bundle?) {
        titleView = findViewById(R.id.tv_title)
        subtitleView = findViewById(R.id.tv_sub_text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 is handled, and the result code is not checked.
        if (requestCode == 1) {
            val prefs = PrefsManager.getDefault()
            // Truncating to whole seconds and multiplying back stays within the same second, so
            // the formatted string is today's date in the default time zone.
            val timestamp = System.currentTimeMillis() / 1000
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            val dateStr = formatter.format(Date(timestamp * 1000))
            // The preference key is the date string itself; a missing key reads as false, so the
            // coupon request goes out unless true was stored for today.
            val alreadyShared = prefs.getBoolean(dateStr, false)

            if (alreadyShared.not()) {
                ApiClient(0).service.rushCoupons().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TarotDetailLoadCallback(this))
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        @NonNull permissions: Array<String>,
        @NonNull grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 1) {
            // Acts only when the first requested permission is READ_MEDIA_IMAGES and its result is
            // 0 (PERMISSION_GRANTED). The isNotEmpty check guards permissions[0], and grantResults
            // is read at the same index.
            if (permissions.isNotEmpty() && permissions[0] == "android.permission.READ_MEDIA_IMAGES" && grantResults[0] == 0) {
                fetchTarotSign()
            }
        }
    }


    fun fetchTarotSign() {
        // ResultListener is the import alias of ShareListener, declared below.
        val listener = ResultListener(this)
        ApiClient(0).service.getShareConfig("tarot_sign").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TarotShareCallback(this, listener))
    }

    fun requestStoragePermission() {
        // Posted before the permission prompt, whatever the outcome.
        EventBus.post("start_tarot_share", "start_tarot_share")
        val permission =
            if (Build.VERSION.SDK_INT >= 29) "android.permission.READ_MEDIA_IMAGES" else "android.permission.WRITE_EXTERNAL_STORAGE"
        val permissionHelper = PermissionHelper(this)
        permissionHelper.addPermission(permission)
        permissionHelper.request(object : OnPermissionCallback {
            override fun onGranted(grantedList: ArrayList<String>, allGranted: Boolean) {
                // With one permission requested, allGranted is true exactly when it was granted.
                if (allGranted) fetchTarotSign()
            }

            override fun onDenied(deniedList: ArrayList<String>, neverAskAgain: Boolean) {
                // A plain denial does nothing; only a permanent one opens the settings page for
                // the denied permissions.
                if (neverAskAgain) {
                    PermissionHelper.openSettings(this@TarotDetailActivity, deniedList)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun bindDetail(detail: TarotDetailResp) {
        val tvGood = findViewById<TextView>(R.id.tv_good)
        val tvBad = findViewById<TextView>(R.id.tv_bad)
        val tvKeyword2 = findViewById<TextView>(R.id.tv_card_name_en)
        val tvKeyword1 = findViewById<TextView>(R.id.tv_card_name_cn)
        val ivCardImage = findViewById<ImageView>(R.id.iv_card)
        ivCardImage.setDrawingCacheEnabled(true)
        (Glide.with(this.applicationContext).load(detail.image).dontAnimate() as RequestBuilder<*>).into(ivCardImage)
        findViewById<TextView>(R.id.tv_card_position_name).setText(detail.positionName)
        tvKeyword1.setText(detail.name)
        // Joins name and position with a slash, so name "X" and position "Y" show "X/Y".
        tvKeyword2.setText(detail.name + "/" + detail.positionName)
        findViewById<TextView>(R.id.tv_extra4).setText(detail.lunarDate)
        findViewById<TextView>(R.id.tv_extra8).setText(detail.sign)
        findViewById<TextView>(R.id.tv_extra2).setText(detail.month)
        findViewById<TextView>(R.id.tv_extra3).setText(detail.year)
        findViewById<TextView>(R.id.tv_extra1).setText(detail.day)
        findViewById<TarotAnyuLayout>(R.id.tv_extra5).setContent(detail.argot)
        tvGood.setText(detail.good)
        tvBad.setText(detail.bad)
        // 8 is View.GONE and 0 is View.VISIBLE, so constraintLayout2 leaves the layout and the
        // share content appears once data is bound.
        findViewById<View>(R.id.constraintLayout2).visibility = 8
        findViewById<View>(R.id.layout_card_share_content).visibility = 0
        findViewById<View>(R.id.iv_share_card).setOnClickListener(
            com.google.android.material.search.ActionClickListener(
                this,
                13
            )
        )
        findViewById<View>(R.id.tv_save_as_card_image).setOnClickListener(
            ClickDispatcher(
                this,
                10
            )
        )
        // The save button gets its listener above but is then set to GONE, so it cannot be tapped
        // while hidden.
        findViewById<View>(R.id.tv_save_as_card_image).visibility = 8
    }

    /**
     * The detail screen a tarot share is made for; TarotShareImageCallback draws and shares the
     * card image on [activity].
     */
    open class DetailRef(@JvmField val activity: TarotDetailActivity)

    /**
     * Handed to TarotShareCallback with the share request; [owner] is the screen that shows the
     * share image and any error.
     */
    open class ShareListener(owner: TarotDetailActivity) : DetailRef(owner) {
        /**
         * Returns the same instance as activity; no second reference is stored.
         */
        val owner: TarotDetailActivity
            get() = activity
    }
}
