package com.sollenix.salviaplus.ui.activity

import android.os.Bundle
import android.view.View
import api.ApiClient
import app.ui.binding.DivineDetailBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * One divination spread: its picture, how it works and who reads it, with a button into the
 * spread game. Opened with the extras "id" (the spread) and "r" (source), or a deep link whose
 * intent JSON carries "id" and "r".
 */
class DivineDetailActivity : NewBaseActivity() {

    lateinit var binding: DivineDetailBinding

    var divineId = 0

    var pageSource = ""

    override fun inflateBinding(): View {
        binding = DivineDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTracking(bundle: Bundle?) {
        divineId = intent.getIntExtra("id", 0)
        pageSource = intent.getStringExtra("r") ?: ""
        val json = parseIntentJson()
        if (json != null) {
            divineId = json.optInt("id", divineId)
            pageSource = json.optString("r", pageSource)
        }
    }

    override fun initData() {
        ApiClient(0).service.getSpreadDetail(divineId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DivineDetailResponseCallback(this))
    }

    override fun initListeners() {
        binding.back.setOnClickListener(ActivityClickListener(this, 1))
    }
}
