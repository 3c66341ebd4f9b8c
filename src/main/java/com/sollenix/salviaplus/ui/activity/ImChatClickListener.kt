/*
 * Handles clicks on the chat screen according to the type given at construction. Type 0 follows
 * the chat partner through the API, type 1 toggles the content panel below the input, and any
 * other value finishes the activity. The follow request runs on the IO scheduler, and its result
 * is delivered on the main thread to NewImChatCallback.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.view.View
import androidx.activity.MultiTaskRunnable
import androidx.constraintlayout.widget.ConstraintLayout
import api.ApiClient
import app.util.KeyboardHelper

class ImChatClickListener(private val activity: NewImChatActivity, private val type: Int)
    : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The follow call needs a loaded userInfo with a uid that is neither null nor 0;
                // otherwise the click does nothing.
                if (activity.userInfo != null && activity.userInfo!!.uid != 0 &&
                    activity.userInfo!!.uid != null) {
                    ApiClient(0)
                        .service
                        .followUser(activity.userInfo!!
                            .getUid()!!.toString())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(NewImChatCallback(activity))
                }
            }
            1 -> {
                // The keyboard and the emoticon picker are hidden whether the panel is being
                // opened or closed.
                KeyboardHelper.hideKeyboard(activity, activity.binding.messageInput)
                activity.binding.emoticonPicker.setVisibility(View.GONE)
                if (activity.binding.contentLayout.getVisibility() ==
                    View.VISIBLE) {
                    activity.binding.contentLayout.setVisibility(View.GONE)
                    activity.binding.divider.setVisibility(View.GONE)
                } else {
                    // Opening only shows the divider; this branch does not change contentLayout's
                    // own visibility. Both handler steps are skipped while the handler is null.
                    activity.binding.divider.setVisibility(View.VISIBLE)
                    // The handler gets the panel as its tip view, and the runnable is posted to run 350 ms
                    // later.
                    if (activity.handler != null) {
                        val constraintLayout: ConstraintLayout = activity
                            .binding.contentLayout
                        activity.handler!!
                            .view = constraintLayout
                    }
                    if (activity.handler != null) {
                        activity.handler!!.postDelayed(
                            MultiTaskRunnable(activity, 25),
                            350
                        )
                    }
                }
            }
            else -> activity.finish()
        }

    }
}
