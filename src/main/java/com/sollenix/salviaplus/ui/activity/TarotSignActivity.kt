/*
 * Runs a tarot sign-in screen. It inflates and binds the layout, asks the server for the sign
 * status, and reloads the list of signed cards whenever a sign request returns a result. The card
 * list JSON is parsed into TarotDetailResp objects, which drive the header (today's card or a
 * prompt), a seven-slot horizontal row built by DayAdapter, a count label and, when exactly seven
 * entries come back, a full-screen dialog. The signed flag is shared state: onActivityResult
 * writes it and requestSign reads it to pick the header layout. A second request code sends a
 * coupon request, gated by a preference keyed on the current date.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.sollenix.salviaplus.api.resp.TarotListResp
import app.ui.binding.TarotSignBinding
import app.common.DisplayUtils
import listener.SignImageClickListener
import org.json.JSONObject
import app.util.PrefsManager
import java.text.SimpleDateFormat
import java.util.Date

class TarotSignActivity : NewBaseActivity() {

    /**
     * Assigned only inside inflateBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TarotSignBinding

    /**
     * Tracking label; initTracking may prefix it with the "r" intent extra.
     */
    var signType: String = "tarotSign"
    /**
     * Set from the "isSign" result extra and read by requestSign to choose between showing today's
     * card and the sign prompt.
     */
    var signed: Boolean = false

    var pendingText: String? = null

    /**
     * Matched in onActivityResult: this code refreshes the card list, and dailyRequestCode may
     * trigger the coupon request.
     */
    val signRequestCode = 1
    val dailyRequestCode = 2

    override fun inflateBinding(): View {
        val view = layoutInflater.inflate(2131492915, null, false)
        // Id of the view currently looked up, reported if it is missing
        var missingId = 2131296771
        // Each lookup records its id in missingId first, so a null result leaves the id of the
        // first absent view. return@run then leaves this block and falls through to the throw
        // below. Only when every view is found does the function return root.
        run {
            val ivBack = DisplayUtils.findChildViewById(2131296771, view) as ImageView? ?: return@run
            missingId = 2131296780
            val rlAssetStarter = DisplayUtils.findChildViewById(2131296780, view) as ImageView? ?: return@run
            missingId = 2131296810
            val ivCardList = DisplayUtils.findChildViewById(2131296810, view) as ImageView? ?: return@run
            missingId = 2131296814
            val ivTodayCard = DisplayUtils.findChildViewById(2131296814, view) as ImageView? ?: return@run
            missingId = 2131296908
            val lineView = DisplayUtils.findChildViewById(2131296908, view) ?: return@run
            missingId = 2131296916
            val rvListSignDay = DisplayUtils.findChildViewById(2131296916, view) as RecyclerView? ?: return@run
            missingId = 2131297093
            val ivSignToday = DisplayUtils.findChildViewById(2131297093, view) as RelativeLayout? ?: return@run
            missingId = 2131297490
            val tvSign = DisplayUtils.findChildViewById(2131297490, view) as TextView? ?: return@run
            missingId = 2131297640
            val ibBuySignDay = DisplayUtils.findChildViewById(2131297640, view) as TextView? ?: return@run
            missingId = 2131297496
            val tvTitle = DisplayUtils.findChildViewById(2131297496, view) as TextView? ?: return@run
            missingId = 2131297521
            // This view must exist in the layout but is not kept in the binding.
            DisplayUtils.findChildViewById(2131297521, view) as TextView? ?: return@run
            missingId = 2131297540
            val tvSignCount = DisplayUtils.findChildViewById(2131297540, view) as TextView? ?: return@run
            // Assumes the layout root is a RelativeLayout; any other root type throws
            // ClassCastException.
            val root = view as RelativeLayout
            binding = TarotSignBinding(
                root, ivBack, rlAssetStarter, ivCardList, ivTodayCard, lineView, rvListSignDay,
                ivSignToday, tvSign, ibBuySignDay, tvTitle, tvSignCount
            )
            return root
        }
        // Converts the numeric id into its resource name so the exception names the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initData() {
        // The request runs on the io scheduler and the callback runs on the main thread, so it can
        // touch views.
        ApiClient(0).service.signTarot()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TarotSignStatusCallback(this))

        // 4 is View.INVISIBLE, so the area keeps its space while hidden; its click listener is
        // attached anyway.
        binding.ivSignToday.visibility = 4
        binding.ivSignToday.setOnClickListener(TarotSignClickListener(this, 0))
        binding.rlAssetStarter.setOnClickListener(com.google.android.material.search.ActionClickListener(this, 15))
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener(com.google.android.material.datepicker.e_2(this, 12))
        binding.ibBuySignDay.setOnClickListener(TarotSignClickListener(this, 1))
    }

    override fun initTracking(bundle: Bundle?) {
        // The label is prefixed only for a non-empty extra. For example, "home" gives
        // "home...tarotSign".
        if (!TextUtils.isEmpty(intent.getStringExtra("r"))) {
            signType = intent.getStringExtra("r") + "..." + signType
        }

        val lm = LinearLayoutManager(this)
        lm.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvListSignDay.layoutManager = lm
    }

    /**
     * Builds the response field by field from org.json. A missing "items" key yields an empty
     * list. Absent fields fall back to "" for optString and 0 for optInt.
     */
    private fun parseTarotList(obj: JsonObject): TarotListResp {
        val items = java.util.ArrayList<TarotDetailResp>()
        val json = JSONObject(obj.toString())
        if (json.has("items")) {
            val array = json.optJSONArray("items")
            for (i in 0 until array.length()) {
                val detail = TarotDetailResp()
                val item = array.optJSONObject(i)
                detail.id = item.optInt("id")
                detail.name = item.optString("name")
                detail.image = item.optString("image")
                detail.sign = item.optString("sign")
                detail.argot = item.optString("argot")
                detail.good = item.optString("good")
                detail.bad = item.optString("bad")
                detail.lunarDate = item.optString("lunar_date")
                detail.year = item.optString("year")
                detail.month = item.optString("month")
                detail.day = item.optString("day")
                detail.shareUrl = item.optString("share_url")
                detail.position = item.optInt("position")
                detail.width = item.optInt("width")
                detail.height = item.optInt("height")
                detail.orientation = item.optString("orientation")
                detail.relativeImg = item.optString("uri")
                items.add(detail)
            }
        }
        return TarotListResp(items)
    }

    /**
     * -1 is Activity.RESULT_OK. The daily branch below does not check resultCode, so it runs on
     * cancel too.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == -1 && requestCode == signRequestCode) {
            // With no result intent, signed keeps its earlier value, but the list is still
            // refreshed.
            if (data != null) {
                signed = data.getBooleanExtra("isSign", false)
            }
            requestSign()
        }
        if (requestCode == dailyRequestCode) {
            val prefs = PrefsManager.getInstance()
            val formatter = SimpleDateFormat("yyyy-MM-dd")
            // The key is today's yyyy-MM-dd string in the default time zone. Truncating to whole
            // seconds never changes the day. An absent key reads false, so the coupon request is
            // sent.
            val logged = prefs.getBoolean(formatter.format(Date(System.currentTimeMillis() / 1000 * 1000)), false)
            if (!logged) {
                ApiClient(0).service.rushCoupons()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DailySignCallback(this))
            }
        }
    }

    fun requestSign() {
        ApiClient(0).service.getTarotSignLists()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                // Runs on the main thread. It rebuilds the header, the dialog, the day row, the
                // count and the listeners from the parsed items.
                override fun handleResult(obj: JsonObject) {
                    val activity = this@TarotSignActivity
                    activity.dismissLoadingDialog()
                    // The loader is dismissed before this check, so a finishing activity is left
                    // with no dialog and no view updates.
                    if (activity.isFinishing) return
                    val items = parseTarotList(obj).items
                    // The card header appears only when signed and at least one item exists. The
                    // last item is taken as today's card, and 8 (View.GONE) removes the sign
                    // prompt.
                    if (activity.signed && items.size > 0) {
                        activity.binding.tvSign.visibility = 8
                        val resp = items.last()
                        activity.binding.ivTodayCard.isDrawingCacheEnabled = true
                        Glide.with(activity).load(resp.image).dontAnimate()
                            .centerInside()
                            .into(activity.binding.ivTodayCard)
                        val string = activity.resources.getString(2131886190)
                        activity.binding.tvTitle.text = String.format(string, resp.name, resp.positionName)
                        activity.binding.ivTodayCard.setOnClickListener(SignImageClickListener(1, activity, resp))
                    } else {
                        // 0 is View.VISIBLE: the sign prompt and a fixed title replace the card
                        // header.
                        activity.binding.tvSign.visibility = 0
                        activity.binding.tvTitle.text = activity.resources.getString(2131886989)
                    }
                    // Only an exact count of seven opens the dialog, so six or eight items do not.
                    if (items.size == 7) {
                        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
                        val attributes = dialog.window?.attributes
                        if (attributes != null) {
                            // -1 is MATCH_PARENT for full-screen size, 17 is Gravity.CENTER, and
                            // flag 2 dims the content behind by 0.7.
                            attributes.width = -1
                            attributes.height = -1
                            attributes.x = 0
                            attributes.y = 0
                            attributes.gravity = 17
                            attributes.dimAmount = 0.7f
                            dialog.window?.attributes = attributes
                        }
                        dialog.window?.addFlags(2)
                        dialog.setContentView(2131492950)
                        // Outside taps do not close it; only the two wired views act on it.
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.findViewById<ImageView>(2131296779).setOnClickListener(DialogDismissListener(dialog, 0))
                        dialog.findViewById<TextView>(2131296422)
                            .setOnClickListener(MultiActionClickListener(0, activity, dialog))
                        if (!dialog.isShowing) {
                            dialog.show()
                        }
                    }
                    activity.binding.rvListSignDay.adapter = DayAdapter(activity, items)
                    val countFormat = activity.resources.getString(2131886281)
                    // Always equals items.size, since a size is never negative. For example, 3
                    // items give 3 and an empty list gives 0.
                    val count = if (items.size == 1) 1 else if (items.size > 0) items.size else 0
                    activity.binding.tvSignCount.text = String.format(countFormat, count)
                    activity.binding.tvSign.setOnClickListener(ActivityClickListener(activity, 11))
                    activity.binding.ivCardList.setOnClickListener(
                        com.google.android.material.snackbar.a_2(3, activity, items)
                    )
                }

                // Dismisses the loader that onStart showed and shows the error message as a short
                // toast.
                override fun handleError(e: ApiException2) {
                    val activity = this@TarotSignActivity
                    activity.dismissLoadingDialog()
                    Toast.makeText(activity, e.errorMessage, 0).show()
                }

                // Called on subscription, before the result arrives; both handlers dismiss this
                // loader.
                override fun onStart() {
                    showLoadingDialog()
                }
            })
    }

    /**
     * Caches the row's views once per holder so binding does not repeat findViewById.
     */
    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val signIcon: ImageView = itemView.findViewById(2131296774)
        val topLine: View = itemView.findViewById(2131296899)
        val bottomLine: View = itemView.findViewById(2131297199)
        val dayNumber: TextView = itemView.findViewById(2131297474)
        val checkIcon: ImageView = itemView.findViewById(2131296781)
        val dateText: TextView = itemView.findViewById(2131297473)
    }

    /**
     * Always draws seven slots. Slots with data show the card image, the day number and month.day;
     * the rest show a placeholder.
     */
    class DayAdapter(context: TarotSignActivity, val dayItems: ArrayList<TarotDetailResp>) :
        RecyclerView.Adapter<DayViewHolder>() {

        val context: Context = context

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val view = View.inflate(context, 2131493026, null)
            return DayViewHolder(view)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            // The first slot hides its top connector and the seventh hides its bottom one. For
            // example, position 0 gives top invisible and bottom visible.
            holder.topLine.visibility = if (position == 0) 4 else 0
            holder.bottomLine.visibility = if (position != 6) 0 else 4
            val dateText = holder.dateText
            val signIcon = holder.signIcon
            val checkIcon = holder.checkIcon
            val dayNumber = holder.dayNumber
            if (position < dayItems.size) {
                val detail = dayItems[position]
                Glide.with(context).load(detail.image).centerInside().dontAnimate().into(signIcon)
                dayNumber.text = (position + 1).toString()
                dateText.text = detail.month + "." + detail.day
                // The seventh slot shows the check icon instead of a number.
                if (position == 6) {
                    dayNumber.visibility = 8
                    checkIcon.visibility = 0
                } else {
                    dayNumber.visibility = 0
                    checkIcon.visibility = 8
                }
                // Requires the day number to sit in a RelativeLayout parent. A filled slot sizes
                // it to 20dp, while an empty slot shrinks it to a 6dp marker.
                val params = dayNumber.layoutParams as RelativeLayout.LayoutParams
                val context = dayNumber.context
                params.width = DisplayUtils.dpToPx(context, 20)
                val context2 = dayNumber.context
                params.height = DisplayUtils.dpToPx(context2, 20)
                dayNumber.layoutParams = params
            } else {
                signIcon.setImageResource(2131231266)
                dayNumber.text = ""
                dateText.text = ""
                if (position == 6) {
                    dayNumber.visibility = 8
                    checkIcon.visibility = 0
                } else {
                    dayNumber.visibility = 0
                    checkIcon.visibility = 8
                }
                val params = dayNumber.layoutParams as RelativeLayout.LayoutParams
                val context = dayNumber.context
                params.width = DisplayUtils.dpToPx(context, 6)
                val context2 = dayNumber.context
                params.height = DisplayUtils.dpToPx(context2, 6)
                dayNumber.layoutParams = params
            }
            // Each slot, including empty ones, gets a listener built from its position and this
            // adapter.
            signIcon.setOnClickListener(TarotDetailClickListener(position, this))
        }

        /**
         * Fixed at seven, so items past index 6 are never shown and missing ones are padded with
         * placeholders.
         */
        override fun getItemCount(): Int {
            return 7
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
