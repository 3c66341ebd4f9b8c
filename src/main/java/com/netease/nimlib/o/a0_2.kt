/*
 * Adapts several callback interfaces to one class, and the constructor's tag picks the target only
 * in reply. The other callbacks ignore the tag: onComplete stores a successful push token in the
 * preferences, onCompleted hands the workflow id to YXArtemis, and transform turns any value into
 * a string. The static onPurchasesUpdated passes billing updates to GooglePayManager.
 */
package com.netease.nimlib.o

import app.util.GooglePayManager
import app.util.PrefsManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.netease.yunxin.artemis.Artemis.YXArtemis
import com.netease.yunxin.artemis.Artemis.YXArtemisRunTaskCallback

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl

class a0_2(
	// Selects which callback behaviour this instance provides.
	@JvmField val tag: Int,
) : f_2.a_2, YXArtemisRunTaskCallback, OnCompleteListener<String>,
	GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.PermissionRequestFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebViewFlutterApi.Reply<Void>,
	GeneratedAndroidWebView.WebViewClientFlutterApi.Reply<Void> {

  /**
   * Kotlin's toString on a nullable receiver never throws, so a null input yields the text "null"
   * rather than an exception.
   */
  override fun transform(p0: Any?): Any = p0.toString()

  override fun onComplete(task: Task<String>) {
    // Task.result is read only after the success check, because reading it on a failed task
    // throws; a failed or cancelled task leaves the stored token unchanged.
    if (task.isSuccessful) {
      val token: String = task.result
      PrefsManager.prefs.putString("pushToken", token)
    }
  }

  override fun onCompleted(workflowId: String) {
    YXArtemis.a(workflowId)
  }

  /**
   * Tags 5 to 12 each pick one target. Every other value, for example 0 or 13, falls through to
   * WebViewClientImpl.h, so an unexpected tag never throws here.
   */
  override fun reply(p0: Void?): Unit =
    when (this.tag) {
      5 -> WebChromeClientFlutterApiImpl.p(p0)
      6 -> WebChromeClientFlutterApiImpl.m(p0)
      7 -> WebChromeClientHostApiImpl.WebChromeClientImpl.j(p0)
      8 -> WebViewClientFlutterApiImpl.p(p0)
      9 -> WebViewClientFlutterApiImpl.o(p0)
      10 -> WebViewClientHostApiImpl.WebViewClientCompatImpl.d(p0)
      11 -> WebViewClientHostApiImpl.WebViewClientCompatImpl.g(p0)
      12 -> WebViewClientHostApiImpl.WebViewClientImpl.e(p0)
      else -> WebViewClientHostApiImpl.WebViewClientImpl.h(p0)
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
