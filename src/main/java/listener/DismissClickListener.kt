package listener

import android.content.Intent
import android.text.TextUtils
import android.view.View
import api.ApiClient
import app.util.AppUtils
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.ChangePhoneBody
import com.sollenix.salviaplus.ui.activity.DiceGameActivity
import com.sollenix.salviaplus.ui.activity.ExchangeByPhoneActivity
import com.sollenix.salviaplus.ui.activity.ExchangeByPhoneCallback
import com.sollenix.salviaplus.ui.activity.PerfectUserInfoActivity
import com.sollenix.salviaplus.ui.activity.RechargeSuccessActivity
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity
import com.sollenix.salviaplus.ui.activity.VoiceActivity
import com.sollenix.salviaplus.ui.activity.WebBrowserActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Click listener shared by several screens under the name its callers use; [kind] decides what
 * [target] is. A kind with no case here does nothing.
 */
class DismissClickListener(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                // The typed question is kept for the roll; the dice cloud comes back.
                val activity = target as DiceGameActivity
                activity.question = activity.questionInput.text.toString().trim()
                AppUtils.hideKeyboard(activity, activity.questionInput)
                activity.inputLayout.visibility = View.GONE
                activity.firstLayout.visibility = View.VISIBLE
            }
            3 -> {
                // Confirm the new phone number with the code sent for it; the ticket stored by
                // ExchangeTicketCallback goes with the request.
                val activity = target as ExchangeByPhoneActivity
                val phone = activity.binding.inputSecondary.text.toString().trim()
                val code = activity.binding.inputPrimary.text.toString().trim()
                val ticket = activity.smsCode
                when {
                    TextUtils.isEmpty(phone) -> activity.showMessage(activity.resources.getString(2131886718))
                    TextUtils.isEmpty(ticket) -> activity.showMessage(activity.getString(R.string.get_code))
                    TextUtils.isEmpty(code) -> activity.showMessage(activity.getString(R.string.enter_code))
                    else -> ApiClient(0).service
                        .changePhone(ChangePhoneBody(activity.areaCode ?: "", phone, code, ticket!!))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ExchangeByPhoneCallback(activity, phone))
                }
            }
            // Skip the profile form and go on to the main screen.
            8 -> (target as PerfectUserInfoActivity).navigateToMain()
            9 -> {
                // The dice game shortcut after a top-up; the screen closes behind it, as the
                // other shortcuts' do.
                val activity = target as RechargeSuccessActivity
                val intent = Intent(activity, DiceGameActivity::class.java)
                intent.putExtra("r", "rechargesuccess")
                activity.startActivity(intent)
                activity.finish()
            }
            11 -> {
                // Help under the reading: the user's questions page.
                val activity = target as TarotDivineGameActivity
                AppUtils.openDeepLink(activity, activity.getString(2131886882) + "://userquestion?intent={}")
            }
            // The top-up link on the calling screen opens the wallet for a result.
            13 -> (target as VoiceActivity).openWallet()
            15 -> (target as WebBrowserActivity).finish()
            // The update button of the version dialog opens the store listing.
            22 -> AppUtils.openStoreListing(target as android.app.Activity)
        }
    }
}
