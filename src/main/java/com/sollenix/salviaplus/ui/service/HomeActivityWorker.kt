/*
 * Background work that reads a "position" string from its input data and, when one is present,
 * starts a banner request for it, with the response handled by PositionCallback on the main
 * thread.
 */
package com.sollenix.salviaplus.ui.service

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.Worker
import api.ApiClient
import app.listeners3.PositionCallback

class HomeActivityWorker(mContext: Context, workerParams: WorkerParameters) : Worker(mContext, workerParams) {
    override fun doWork(): Result {
        val getPositionSelfApi = inputData.keyValueMap["position"] as? String
        if (getPositionSelfApi != null) {
            ApiClient(0).service.getBanner(getPositionSelfApi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PositionCallback())
        }
        // Success is reported as soon as the request is subscribed, without waiting for its
        // outcome; a missing or non-string position also ends in success.
        return Result.success()
    }
}
