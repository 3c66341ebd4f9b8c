/*
 * Handles a click on a recommended user's follow action. It logs an analytics event, then sends a
 * follow request for that user on an I/O thread. The result is delivered on the main thread to
 * FollowCallback, together with the fragment and the shared user-id list.
 */
package com.sollenix.salviaplus.ui.fragment

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.adapter.RecommendAdapter
import app.listeners2.FollowCallback
import api.ApiClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.entity.RecommendResp

class RecommendFollowListener(private val fragment: NewMessageFragment, private val userIds: ArrayList<Int>): RecommendAdapter.OnItemClickListener {
    override fun onItemClick(recommendBean: RecommendResp.RecommendEntity) {
        // The fragment must be attached to an activity when the click arrives, or the !! throws
        // before any request is sent.
        FirebaseAnalytics.getInstance(fragment.activity!!).logEvent("message_tuijian_followclick", null)
        ApiClient(0).service.followUser("" + recommendBean.user_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowCallback(recommendBean, fragment, userIds))
    }
}
