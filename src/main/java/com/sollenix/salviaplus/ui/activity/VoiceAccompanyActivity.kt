/*
 * Shows free, paid and total minutes using JSON carried in the screen's intent. inflateBinding
 * looks up each required child view and builds the binding. initTracking reads free_chat and
 * unitprice, fills the info text and then calls showPriceInfo twice: first with a zero balance,
 * then again when BalanceFetcher returns a balance. showPriceInfo highlights the balance figure
 * and the total-minute figure inside their formatted resource strings. initData and initListeners
 * do nothing, so click listeners are attached at the end of initTracking.
 */
package com.sollenix.salviaplus.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import com.sollenix.salviaplus.ui.widget.gradient.GradientTextView
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject
import app.ui.binding.GradientHeaderBinding
import app.util.BalanceFetcher
import app.util.AppUtils
import app.common.DisplayUtils
import compat.ColorResolver
import listeners.DismissClickListener

class VoiceAccompanyActivity : NewBaseActivity() {

    lateinit var binding: GradientHeaderBinding

    override fun inflateBinding(): View {
        // The layout is inflated with a null parent and is not attached, and the returned root is
        // used as the screen's view.
        val view: View = layoutInflater.inflate(2131492917, null, false)
        // Id of the view currently being looked up, reported if it is missing
        var id: Int = 2131296779
        val imgBack: ImageView? = DisplayUtils.findChildViewById(2131296779, view) as ImageView?
        if (imgBack != null) {
            id = 2131297454
            val txtInfo: CustomFontTextView? = DisplayUtils.findChildViewById(2131297454, view) as CustomFontTextView?
            if (txtInfo != null) {
                id = 2131297459
                val txtPrice: CustomFontTextView? = DisplayUtils.findChildViewById(2131297459, view) as CustomFontTextView?
                if (txtPrice != null) {
                    id = 2131297461
                    val btnStart: GradientTextView? = DisplayUtils.findChildViewById(2131297461, view) as GradientTextView?
                    if (btnStart != null) {
                        id = 2131297471
                        val priceFree: CustomFontTextView? = DisplayUtils.findChildViewById(2131297471, view) as CustomFontTextView?
                        if (priceFree != null) {
                            id = 2131297472
                            val priceNonVip: CustomFontTextView? = DisplayUtils.findChildViewById(2131297472, view) as CustomFontTextView?
                            if (priceNonVip != null) {
                                id = 2131297556
                                val txtTitle: CustomFontTextView? = DisplayUtils.findChildViewById(2131297556, view) as CustomFontTextView?
                                if (txtTitle != null) {
                                    // The root is cast to ConstraintLayout, so a layout whose root
                                    // has another type throws a ClassCastException here.
                                    val root: ConstraintLayout = view as ConstraintLayout
                                    this.binding = GradientHeaderBinding(root, imgBack, txtInfo, txtPrice, btnStart, priceFree, priceNonVip)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only when a lookup returned null, so the exception names the first
        // view that is absent.
        val resourceName: String = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        return
    }

    override fun initListeners() {
        return
    }

    override fun initTracking(bundle: Bundle?) {
        // If parseIntentJson returns null, the method returns before any text or listener is set.
        val jsonObj: JSONObject = parseIntentJson() ?: return
        var freeMinutes: Int = 0
        var price: Double = 0.0

        // Absent keys keep the defaults of 0 and 0.0. A present but non-numeric unitprice makes
        // optDouble return NaN, which showPriceInfo then counts as 0 paid minutes.
        if (jsonObj.has("free_chat")) {
            freeMinutes = jsonObj.optInt("free_chat")
        }
        if (jsonObj.has("unitprice")) {
            price = jsonObj.optDouble("unitprice")
        }

        // A positive free count is inserted into a format resource. A count of zero or less shows
        // a fixed string instead.
        if (freeMinutes > 0) {
            val freeFormat: String? = this.resources?.getString(2131886430)
            this.binding.thirdText.text = if (freeFormat != null) String.format(freeFormat, freeMinutes) else null
        } else {
            this.binding.thirdText.text = this.resources?.getString(2131886273)
        }

        // The first draw uses a zero balance, so the texts are filled before the fetch callback
        // runs; the callback then redraws with the fetched balance.
        showPriceInfo(freeMinutes, 0.0, price)

        val fetcher: BalanceFetcher = BalanceFetcher.instance.value
        fetcher.fetchBalance { balance: Double ->
            showPriceInfo(freeMinutes, balance, price)
        }

        this.binding.iconImage.setOnClickListener(DismissClickListener(this, 12))
        // ActivityClickListener type 12 casts its target to this class and finishes it.
        this.binding.gradientText.setOnClickListener(ActivityClickListener(this, 12))

        this.binding.secondText.setOnClickListener(com.google.android.material.snackbar.a_2(4, this, jsonObj))
    }

    @SuppressLint("StringFormatMatches")
    fun showPriceInfo(freeMinutes: Int, balance: Double, price: Double) {
        val balanceText: String = AppUtils.trimTrailingZeros(balance.toString())
        val balanceLine: String = String.format(this.getString(2131886498), balanceText)
        val spannable: SpannableString = SpannableString(balanceLine)

        // The color span covers the first place balanceText appears in the formatted line, for
        // exactly its length.
        var startIdx: Int = balanceLine.indexOf(balanceText)
        spannable.setSpan(ForegroundColorSpan(ColorResolver.getColor(this, 2131099780)), startIdx, balanceText.length + startIdx, 33)
        this.binding.fourthText.text = spannable

        // Paid minutes are floor(balance / price * 100); for example, a balance of 5.0 at a price
        // of 2.0 gives 250.
        // A zero or non-numeric price gives 0 paid minutes.
        val paidRatio: Double = balance / price * 100
        val paidMinutes: Int = if (paidRatio.isFinite()) BigDecimal(paidRatio).setScale(0, RoundingMode.FLOOR).toInt() else 0
        // Flooring happens before the free minutes are added. For example, a balance of 1.0 at a
        // price of 3.0 gives 33.33…, which floors to 33; adding 10 free minutes gives a total of
        // 43.
        val totalMinutes: Int = BigDecimal(paidMinutes).add(BigDecimal(freeMinutes)).toInt()

        val format: String = String.format(this.getString(2131886136), totalMinutes)
        val spannable2: SpannableString = SpannableString(format)

        // The highlight covers the first place the total's digits appear in the formatted text.
        startIdx = format.indexOf(totalMinutes.toString())
        spannable2.setSpan(ForegroundColorSpan(ColorResolver.getColor(this, 2131099780)), startIdx, totalMinutes.toString().length + startIdx, 33)
        this.binding.firstText.text = spannable2
    }
}
