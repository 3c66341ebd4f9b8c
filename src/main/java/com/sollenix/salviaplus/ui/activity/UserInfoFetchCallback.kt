/*
 * Loads the user's full profile, showing the loading dialog on start and closing it on any reply.
 * On success it builds a new Person from the reply's "me" object, stores it as the activity's
 * person and redraws it. Errors only close the dialog.
 */
package com.sollenix.salviaplus.ui.activity

import android.text.TextUtils
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.entity.City
import com.sollenix.salviaplus.entity.Company
import com.sollenix.salviaplus.entity.Person
import org.json.JSONObject
import java.util.ArrayList

/**
 * Callback that parses the "me" object of the response into a Person.
 */
class UserInfoFetchCallback(
    private val activity: PerfectUserInfoActivity,
) : ApiObserver<Any>() {

    override fun handleResult(t: Any) {
        val obj = t as JsonObject
        activity.dismissLoadingDialog()
        if (activity.isFinishing) return

        // The Gson object is reparsed as org.json to use its opt getters. A missing string gives
        // "" and a missing int gives 0 unless a default is given.
        val j = JSONObject(obj.toString())
        val me = j.optJSONObject("me")

        val p = Person()
        p.uuid = me.optString("uuid")
        p.name = me.optString("name")
        p.nickName = me.optString("forum_nickname")
        // Gender and birth time default to -1 when absent, unlike the other ints.
        p.gender = me.optInt("gender", -1)
        p.photo = me.optString("avatar")
        // Both phone values are passed to appendPhone, even when they are empty.
        p.appendPhone(me.optString("phone1"))
        p.appendPhone(me.optString("phone2"))
        p.address = me.optString("address")
        p.year = me.optInt("birth_y")
        p.month = me.optInt("birth_m")
        p.day = me.optInt("birth_d")
        p.time = me.optInt("birth_t", -1)
        p.oper = 0
        p.setIsLunar(me.optInt("birth_l"))
        p.astro = me.optString("astro")
        p.wishUri = me.optString("wishUri")
        p.cardUri = me.optString("cardUri")
        p.shengxiao = me.optString("shengxiao")
        p.remindSetting = me.optInt("birth_remind_days")
        p.remindFlag = me.optInt("birth_remind_double")
        p.note = me.optString("remark")
        p.shouxing = me.optString("shouXing")
        p.countDays = me.optInt("days")

        val company = Company()
        val cn = me.optString("company")
        if (!TextUtils.isEmpty(cn)) company.companyName = cn
        val job = me.optString("duty")
        if (!TextUtils.isEmpty(job)) company.job = job
        // A Company is always attached. Its name and job are set only when non-empty.
        p.company = company

        // hometown stays unset unless the key exists.
        if (me.has("hometown_address")) {
            val home = City()
            home.cityName = me.optString("hometown_address")
            p.hometown = home
        }

        if (me.has("label")) {
            val arr = me.optJSONArray("label")
            // labels is set only for a non-empty array, and empty entries are skipped; for
            // example, ["a","","b"] gives [a, b].
            if (arr != null && arr.length() > 0) {
                val labels = ArrayList<String>()
                for (i in 0 until arr.length()) {
                    if (!TextUtils.isEmpty(arr.optString(i))) {
                        labels.add(arr.optString(i))
                    }
                }
                p.labels = labels
            }
        }

        p.emotion = me.optString("emotion_state")
        p.profession = me.optString("profession")
        p.signature = me.optString("signature")

        // The whole person is replaced, so nothing from an earlier Person is kept.
        activity.person = p
        PerfectUserInfoActivity.showPersonInfo(activity)
    }

    override fun handleError(error: ApiException2) {
        activity.dismissLoadingDialog()
    }

    override fun onStart() {
        activity.showLoadingDialog()
    }
}
