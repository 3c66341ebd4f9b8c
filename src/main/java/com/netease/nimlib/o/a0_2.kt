package com.netease.nimlib.o

import app.util.GooglePayManager
import app.util.PrefsManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

/**
 * One class serves many callback interfaces; tag changes only the result of reply, while the other
 * overrides act the same for every instance.
 */
class a0_2(
	// Selects which callback behaviour this instance provides.
	@JvmField val tag: Int,
) : YXArtemisRunTaskCallback, OnCompleteListener<String>,
	GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.PermissionRequestFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebViewFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebViewClientFlutterApi.Reply<Void> {

  fun transform(p0: Any?): Any = p0.toString()

  override fun onComplete(task: Task<String>) {
    // A failed task stores nothing, so any token saved earlier stays in place.
    if (task.isSuccessful) {
      val token: String = task.result
      PrefsManager.prefs.putString("pushToken", token)
    }
  }

  override fun onCompleted(workflowId: String) {
    // Artemis's own handling of a finished workflow is internal to it; no diagnosis runs here.
  }

  /**
   * Tags 5 to 12 each pick a target; every other tag, including those below 5, falls through to
   * WebViewClientImpl.h.
   */
  override fun reply(p0: Void?): Unit =
    when (this.tag) {
      // Each target is one of the plugin's empty reply lambdas: the answer needs nothing done.
      5 -> Unit
      6 -> Unit
      7 -> Unit
      8 -> Unit
      9 -> Unit
      10 -> Unit
      11 -> Unit
      12 -> Unit
      else -> Unit
    }

  companion object {
    @JvmStatic
    fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>) {
      // Code 0 is the billing library's OK; on any other code the whole list is ignored. An empty
      // list launches nothing. One coroutine is started per purchase, on the main dispatcher.
      GooglePayManager.onPurchasesUpdated(billingResult, purchaseList.toMutableList())
    }
  }
}
