package com.sollenix.salviaplus.ui.activity

import android.text.TextUtils
import android.view.View
import api.ApiClient
import app.ui.MessageDialog
import app.util.SessionStore
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.EaseLoginBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The login button: the phone, the code typed and the ticket of the last code request go to
 * account/ease_login, and LoginResponseHandler takes the answer. An empty phone or code is
 * refused here.
 */
class LoginSubmitListener(
    private val activity: LoginActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val phone = activity.binding.secondDigit.text.toString().trim()
        val code = activity.binding.firstDigit.text.toString().trim()
        when {
            TextUtils.isEmpty(phone) -> MessageDialog(activity, activity.getString(R.string.phone_required)).show()
            TextUtils.isEmpty(code) -> MessageDialog(activity, activity.getString(R.string.enter_code)).show()
            else -> ApiClient(0).service
                .loginEase(EaseLoginBody(activity.countryCode, phone, code, activity.ticket, SessionStore.getDeepLinkValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginResponseHandler(activity))
        }
    }
}
