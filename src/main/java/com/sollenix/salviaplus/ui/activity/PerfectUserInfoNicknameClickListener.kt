/*
 * Handles two buttons on the profile-completion screen: mode 0 closes it, and any other mode
 * checks the nickname and saves the profile. The checks run in order (empty nickname, length over
 * 20, missing avatar, unset gender), and the first failure shows a message dialog and stops. When
 * all pass, gender and both name fields are set on the person. An unchanged nickname goes straight
 * to the profile sync, while a changed one is first sent to the nickname endpoint.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.text.TextUtils
import android.view.View
import api.ApiClient
import app.ui.MessageDialog
import app.util.AppUtils
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.NickNameBody

class PerfectUserInfoNicknameClickListener(
    private val activity: PerfectUserInfoActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                // The input is trimmed, so a name of only spaces counts as empty and spaces around
                // it do not count toward the limit: 20 characters pass and 21 fail.
                val input = activity.binding.titleInput.text.toString().trim()
                when {
                    TextUtils.isEmpty(input) -> {
                        MessageDialog(activity, activity.resources.getString(R.string.error_no_nick)).apply { show() }
                    }
                    input.length > 20 -> {
                        MessageDialog(activity, activity.getString(R.string.error_nick_size)).apply { show() }
                    }
                    else -> {
                        // Read before the person is changed, so the comparison below sees the
                        // stored nickname rather than the new input.
                        val originalNick = activity.person.nickName
                        when {
                            activity.person.avatar.isNotEmpty() -> {
                                val selectedGender = activity.gender
                                // -1 means no gender has been chosen, and in that case nothing on
                                // the person is changed.
                                if (selectedGender == -1) {
                                    MessageDialog(activity, activity.resources.getString(R.string.set_gender)).apply { show() }
                                } else {
                                    activity.person.gender = selectedGender
                                    activity.person.nickName = input
                                    activity.person.name = input
                                    // The same name skips the nickname request and syncs the
                                    // profile with BirthdayCallback; a new name is sent first, and
                                    // ProfileSaveCallback receives the response on the main
                                    // thread.
                                    if (originalNick == input) {
                                        AppUtils.syncPersonProfile(activity, activity.person, BirthdayCallback(activity))
                                    } else {
                                        val body = NickNameBody(activity.person.nickName)
                                        ApiClient(0).service.updateNickName(body)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(ProfileSaveCallback(activity))
                                    }
                                }
                            }
                            else -> {
                                MessageDialog(activity, activity.resources.getString(R.string.set_avatar)).apply { show() }
                            }
                        }
                    }
                }
            }
        }
    }
}
