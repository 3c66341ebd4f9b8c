/*
 * Shows the screen that follows a recharge: the credited diamond amount, a locale-dependent
 * background, three feature tiles sized from the screen width, and a vertical recommendation list
 * loaded from the server. inflateBinding checks the view tree and builds binding. initTracking
 * fills in the fixed content and creates the adapter. initListeners wires clicks and the
 * "hideActivity" event, and initData fetches the list and hands it to the adapter. Both back hooks
 * have empty bodies.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.RecommendAdapter2
import api.ApiClient
import app.ui.binding.ItemDetailBinding
import app.ui.binding.ScrollListBinding
import app.events2.ClickDispatcher
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import app.common.DisplayUtils
import bus.EventBus
import listener.DismissClickListener
import app.util.RecommendCallback
import app.util.SessionStore
import app.util.SharedHolder
import app.util.AppUtils

class RechargeSuccessActivity : NewBaseActivity() {

  companion object {
    private const val DEFAULT_CODE = 0
  }

  lateinit var binding: ScrollListBinding
  /**
   * Stays null until initTracking creates it. initData's callback updates nothing while it is
   * null.
   */
  var adapter: RecommendAdapter2? = null

  override fun inflateBinding(): View {
    val view = layoutInflater.inflate(2131492908, null, false)
    // id of the first required child view that is missing
    var missingId = 2131296373
    // Same lookup pattern as other screens: missingId names the view being checked, and a null
    // result skips to the throw below.
    run {
      DisplayUtils.findChildViewById(2131296373, view) as ConstraintLayout? ?: return@run
      missingId = 2131296375
      DisplayUtils.findChildViewById(2131296375, view) as ConstraintLayout? ?: return@run
      missingId = 2131296390
      DisplayUtils.findChildViewById(2131296390, view) as ConstraintLayout? ?: return@run
      missingId = 2131296828
      val topImage = DisplayUtils.findChildViewById(2131296828, view) as ImageView? ?: return@run
      missingId = 2131296849
      DisplayUtils.findChildViewById(2131296849, view) as ImageView? ?: return@run
      missingId = 2131296852
      DisplayUtils.findChildViewById(2131296852, view) as ImageView? ?: return@run
      missingId = 2131296880
      val bottomImage = DisplayUtils.findChildViewById(2131296880, view) as ImageView? ?: return@run
      missingId = 2131296927
      val recyclerList = DisplayUtils.findChildViewById(2131296927, view) as RecyclerView? ?: return@run
      missingId = 2131296932
      DisplayUtils.findChildViewById(2131296932, view) as ConstraintLayout? ?: return@run
      missingId = 2131297428
      // This view is not cast. ItemDetailBinding.bind wraps it, and the three tiles are then
      // reached through itemBinding.
      val itemView = DisplayUtils.findChildViewById(2131297428, view) ?: return@run
      val itemBinding = ItemDetailBinding.bind(itemView)
      missingId = 2131297573
      DisplayUtils.findChildViewById(2131297573, view) as CustomFontTextView? ?: return@run
      missingId = 2131297575
      val emptyText = DisplayUtils.findChildViewById(2131297575, view) as CustomFontTextView? ?: return@run
      missingId = 2131297657
      DisplayUtils.findChildViewById(2131297657, view) as CustomFontTextView? ?: return@run
      binding = ScrollListBinding(
        view as NestedScrollView,
        topImage, bottomImage, recyclerList, itemBinding, emptyText
      )
      return view
    }
    // Reached only when some lookup returned null.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  @SuppressLint("SetTextI18n", "StringFormatMatches")
  override fun initTracking(savedInstanceState: Bundle?) {

    // A missing "diamond" extra leaves null here, so emptyText shows no text.
    val diamond = intent.getStringExtra("diamond")?.let { AppUtils.trimTrailingZeros(it) }

    binding.emptyText.text = diamond

    // Only the exact locale string es_MX gets the alternative background. Every other language
    // uses the default one.
    if (SessionStore.getLocaleLanguage() == "es_MX") {
      binding.bottomImage.setBackgroundResource(R.drawable.recharge_success_sp_bg)
    } else {
      binding.bottomImage.setBackgroundResource(R.drawable.recharge_success_bg)
    }

    binding.itemBinding.secondIcon.setImageResource(R.drawable.chat_suggest_icon)
    binding.itemBinding.thirdIcon.setImageResource(R.drawable.popup_call_accept)
    binding.itemBinding.firstIcon.setImageResource(R.drawable.call_feature_scene)

    // Three tiles share the screen width minus 90dp, and each tile's height is width × 121 / 95 in
    // integer math. At 1080px and density 3, 90dp is 270px, so size = 810 / 3 = 270, height =
    // 32670 / 95 = 343, and each text is 270 − 72 = 198px wide.
    val size = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(90.0f)) / 3

    binding.itemBinding.thirdLayout.layoutParams.width = size
    binding.itemBinding.thirdLayout.layoutParams.height = size * 121 / 95

    binding.itemBinding.secondLayout.layoutParams.width = size
    binding.itemBinding.secondLayout.layoutParams.height = size * 121 / 95

    binding.itemBinding.firstLayout.layoutParams.width = size
    binding.itemBinding.firstLayout.layoutParams.height = size * 121 / 95

    binding.itemBinding.secondText.layoutParams.width =
      size - DisplayUtils.dpToPx(24.0f)

    binding.itemBinding.thirdText.layoutParams.width =
      size - DisplayUtils.dpToPx(24.0f)

    binding.itemBinding.firstText.layoutParams.width =
      size - DisplayUtils.dpToPx(24.0f)

    // All three tiles show the same string.
    binding.itemBinding.secondText.text = String.format(getString(R.string.chat_suggest))
    binding.itemBinding.thirdText.text = String.format(getString(R.string.chat_suggest))
    binding.itemBinding.firstText.text = String.format(getString(R.string.chat_suggest))

    binding.recyclerList.layoutManager = LinearLayoutManager(this).apply {
      orientation = LinearLayoutManager.VERTICAL
    }
    // RechargeSuccessCallback receives this activity and goes to the adapter, which calls back
    // through it.
    adapter = RecommendAdapter2(this, RechargeSuccessCallback(this))
    binding.recyclerList.adapter = adapter
  }
  override fun initListeners() {
    binding.topImage.setOnClickListener(ClickDispatcher(this, 7))
    binding.itemBinding.thirdLayout.setOnClickListener(com.google.android.material.search.ActionClickListener(this, 11))
    binding.itemBinding.secondLayout.setOnClickListener(DismissClickListener(this, 9))
    binding.itemBinding.firstLayout.setOnClickListener(ActivityClickListener(this, 8))
    // Registers RechargeFinishCallback under the "hideActivity" key, with this activity passed to
    // the bus.
    EventBus.observe("hideActivity", this, RechargeFinishCallback(this))
  }

  override fun initData() {
    SharedHolder.instance
    // The request runs on the io scheduler and delivers on the main thread. Each result replaces
    // the adapter's items wholesale, and notifyDataSetChanged redraws every row.
    ApiClient(0)
      .service.getIdleRecommendList()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(RecommendCallback { list ->
        adapter?.let {
          it.items = list
          it.notifyDataSetChanged()
        }
      })
  }

  /**
   * Neither override calls super, so the default back handling does not run from either hook.
   */
  override fun onBackRequested() {}
  override fun onBackPressed() {}

}
