/*
 * Implements many unrelated callback interfaces on one class, covering wallet scrolling, paged
 * loading, dialog and SSL button actions, rich content from input methods, ExoPlayer listener
 * dispatch and extractor creation, billing product responses, Flutter message-channel handlers and
 * replies, and a set-membership transform. Each method casts `target` to the type its role needs.
 * Methods that serve several roles branch on `kind`. A `kind` value matters only inside the method
 * that reads it (13 in `onLoadMore`, 10 and 11 in `onAction`, 1 in `invoke`, 8 and 19 to 27 in
 * `onMessage`, 21 in `reply`), and the constructor must pair it with a target of the matching
 * type.
 */
package app.listeners

import android.app.Dialog
import android.content.ClipData
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.SslErrorHandler
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.core.widget.NestedScrollView
import com.google.android.exoplayer2.metadata.Metadata
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.material.canvas.CanvasCompat
import com.google.common.collect.ImmutableList
import com.sollenix.salviaplus.ui.activity.LoginActivity
import com.sollenix.salviaplus.ui.activity.WalletActivity
import com.sollenix.salviaplus.ui.fragment.HomeFragment
import com.sollenix.salviaplus.ui.fragment.MineFragment
import com.sollenix.salviaplus.ui.fragment.QuestionFragment
import com.sollenix.salviaplus.ui.widget.MyCountDownTimerView
import app.ui.binding.VerificationCodeBinding as LoginBinding
import dialog.DialogHelper
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.ListenerSet
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import com.google.android.exoplayer2.Player as PlayerApi
import com.google.android.exoplayer2.source.TrackGroup as TrackGroupData
import com.google.android.exoplayer2.video.VideoSize as VideoDimensions
import bus.EventBus
import app.util.GooglePayManager
import com.idlefish.flutterboost.Messages as StackMessages
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as RefreshListener
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector as TrackPicker

/**
 * `target` has no fixed type. Each override casts it, so calling a method meant for a different
 * role throws ClassCastException.
 */
class DispatchAdapter(val target: Any, val kind: Int) :
    InputConnectionCompat.OnCommitContentListener, ListenerSet.Event<Any?>, Consumer<Any?>, ProgressiveMediaExtractor.Factory,
    BasicMessageChannel.MessageHandler<Any?>,
    com.netease.nimlib.o.f_2.a_2,
    DialogHelper.OnButtonClickListener,
    NestedScrollView.OnScrollChangeListener,
    RefreshListener,
    ActivityResultCallback<ActivityResult>,
    MyCountDownTimerView.CountDownListener,
    BasicMessageChannel.Reply<Any?> {

    /**
     * Hides the overlay only while it is visible, so repeated scroll events don't call
     * setTipsVisible(false) again.
     */
    override fun onScrollChange(view: NestedScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
        val activity = target as WalletActivity
        if (activity.binding.tvTipsText.visibility == View.VISIBLE) {
            activity.setTipsVisible(false)
        }
    }

    /**
     * Appends each value to the target ImmutableList.Builder, so the builder can be filled by
     * anything that feeds a Consumer.
     */
    override fun accept(value: Any) {
        (target as ImmutableList.Builder<Any>).add(value)
    }

    override fun onLoadMore(layout: RefreshLayout) {
        // Kind 13 clears `retryOnError` and moves `pageIndex` forward before loading, so page 2
        // becomes 3 for the request. Any other kind sets `firstLoad` to false on a
        // QuestionFragment and calls `loadPosts(2)`.
        when (kind) {
            13 -> {
                val fragment = target as HomeFragment
                fragment.retryOnError = false
                fragment.pageIndex++
                fragment.loadRecommendList() }
            else -> {
                val fragment = target as QuestionFragment
                fragment.firstLoad = false
                fragment.loadPosts(2)
            }
        }
    }

    fun createTracks(rendererIndex: Int, group: TrackGroupData?, formatSupports: IntArray?): ImmutableList<*> {
        val parameters = this.target as TrackPicker.Parameters
        // DefaultTrackSelector's TrackInfo classes are package-private in ExoPlayer 2, so no entry
        // can be built here.
        return ImmutableList.of<Any>()
    }

    /**
     * Each call wraps the target ExtractorsFactory in a new BundledExtractorsAdapter.
     */
    override fun createProgressiveMediaExtractor(playerId: PlayerId): ProgressiveMediaExtractor {
        val extractorsFactory = target as ExtractorsFactory
        return BundledExtractorsAdapter(extractorsFactory)
    }

    override fun onAction(which: Int) {
        // Kind 10 stops the login countdown and resets `codeSending`. Kind 11 dismisses the
        // helper's dialog only while it is showing, so a null or already hidden dialog is left
        // alone. Any other kind cancels the SSL error handler, which refuses to go on with the
        // load.
        when (kind) {
            10 -> {
                val activity = target as LoginActivity
                val binding: LoginBinding = activity.binding
                binding.countdown.stop()
                activity.codeSending = false
            }
            11 -> {
                val holder = target as DialogHelper.Holder
                val helper = holder.getHelper()
                val dialog: Dialog? = helper.dialog
                if (dialog != null && dialog.isShowing) {
                    helper.dialog.dismiss()
                } }
            else -> {
                val handler = target as SslErrorHandler
                handler.cancel()
            }
        }
    }

    fun onResultParsed(success: Boolean) {
        val text = target as String
        if (success) {
            // The library's record parser and store are not in the build, so the text is not
            // kept.
        }
    }

    /**
     * Returns true only when the target view takes all of the content. On API 25 and above, if the
     * read-permission request throws, it returns false before anything is delivered. `content`
     * must not be null: every use goes through `!!`.
     */
    override fun onCommitContent(
        content: InputContentInfoCompat?,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        var extras: Bundle? = opts
        val view = target as View

        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 25) {
            // flag 1 asks for read permission on the content URI
            if ((flags and 1) != 0) {
                try {
                    content!!.requestPermission()
                } catch (e: Exception) {
                    return false
                }
                val inputContentInfo = content!!.unwrap() as Parcelable?

                if (extras == null) {
                    extras = Bundle()
                } else {
                    // Copies the caller's Bundle before adding the extra, so `opts` itself is
                    // never changed.
                    extras = Bundle(extras)
                }
                extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
            }

        }
        val info = content!!
        val clip = ClipData(
                info.getDescription(), ClipData.Item(
                info.getContentUri()
            )
        )
        val uri: Uri? = info.getLinkUri()
        // source 2: the content comes from the input method
        val builder = ContentInfoCompat.Builder(clip, 2)
        builder.setLinkUri(uri)
        builder.setExtras(extras)
        // `performReceiveContent` returns the part the view did not use. Null means everything was
        // taken, which becomes true.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    /**
     * `target` is the product map being filled. In query mode (GooglePayManager.updateRequired) 0
     * a zero response code stores every product and sends query_success, while in other modes the
     * first product starts a purchase. A failure is reported only in mode 1, as the code and debug
     * message joined by a dash, e.g. 3 and "msg" give "3-msg".
     */
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<*>) {
        // The cast is unchecked, so a map of another type fails only when a value is stored or
        // read.
        val skuDetailMaps = target as HashMap<String, Any?>
        if (billingResult.responseCode == 0) {
            if (GooglePayManager.updateRequired == 0) {
                for (i in 0 until productDetailsList.size) {
                    // Keys are product ids, so two products with the same id leave only the later
                    // one in the map.
                    skuDetailMaps[(productDetailsList[i] as ProductDetails).productId] = productDetailsList[i]
                }
                EventBus.post(skuDetailMaps, "query_success", HashMap<Any, Any>().javaClass)
            } else {
                // Only the first product starts a purchase, and nothing happens when the list is
                // empty or no activity is held.
                if (productDetailsList.size > 0) {
                    val activity = GooglePayManager.activity
                    if (activity != null) {
                        GooglePayManager.launchBillingFlow(activity, productDetailsList[0] as ProductDetails)
                    }
                }
            }
        } else {
            if (GooglePayManager.updateRequired == 1) {
                EventBus.post("error", billingResult.responseCode.toString() + "-" + billingResult.debugMessage)
            }
        }
    }

    override fun invoke(listener: Any) {
        // Kind 1 sends the target as Metadata; every other kind sends it as a video size change.
        when (kind) {
            1 -> { (listener as PlayerApi.Listener).onMetadata(target as Metadata) }
            else -> { (listener as PlayerApi.Listener).onVideoSizeChanged(target as VideoDimensions) }
        }
    }

    /**
     * Refreshes the fragment's views on any activity result, whatever its result code.
     */
    override fun onActivityResult(result: ActivityResult?) {
        val fragment = target as MineFragment
        fragment.refreshViews()
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {

            // Expects the message to be a list whose first element is StackInfo. A null argument
            // is turned into a NullPointerException so it is caught like any other
            // RuntimeException or Error and returned as `error`. The reply map then holds either
            // `result` set to null or `error`, never both.
            8 -> { val api = target as StackMessages.NativeRouterApi
                val wrapped = HashMap<String, Any?>()
                try {
                    val input = (message as ArrayList<*>)[0] as StackMessages.StackInfo?
                    if (input == null) {
                        throw java.lang.NullPointerException("stackArg unexpectedly null.")
                    }
                    api.saveStackToHost(input)
                    wrapped["result"] = null
                } catch (exception: java.lang.Error) {
                    wrapped["error"] = StackMessages.wrapError(exception)
                } catch (exception: java.lang.RuntimeException) {
                    wrapped["error"] = StackMessages.wrapError(exception)
                }

                reply.reply(wrapped) }

            // Kinds 19 to 27, and the default, pass the message and reply to a handler function
            // chosen for each host API, with `target` cast to that API.
            19 -> io.flutter.plugins.pathprovider.c_2.f(target as Messages.PathProviderApi, message, reply)
            20 -> io.flutter.plugins.urllauncher.a_2.c(target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi, message, reply)
            22 -> io.flutter.plugins.webviewflutter.f_2.b(target as GeneratedAndroidWebView.FlutterAssetManagerHostApi, message, reply)
            23 -> io.flutter.plugins.webviewflutter.h_2.b(target as GeneratedAndroidWebView.HttpAuthHandlerHostApi, message, reply)
            24 -> io.flutter.plugins.webviewflutter.j_2.b(target as GeneratedAndroidWebView.JavaObjectHostApi, message, reply)
            25 -> io.flutter.plugins.webviewflutter.m_2.c(target as GeneratedAndroidWebView.PermissionRequestHostApi, message, reply)
            26 -> io.flutter.plugins.webviewflutter.v_2.d(target as GeneratedAndroidWebView.WebChromeClientHostApi, message, reply)
            27 -> io.flutter.plugins.webviewflutter.c0_2.c(target as GeneratedAndroidWebView.WebStorageHostApi, message, reply)
            else -> io.flutter.plugins.webviewflutter.h0_2.b(target as GeneratedAndroidWebView.WebViewClientHostApi, message, reply) }
    }

    override fun reply(value: Any?) {
        // Kind 21 passes the value to the custom-view callback's reply handler; every other kind
        // passes it to the WebViewClient reply handler.
        when (kind) {
            21 -> GeneratedAndroidWebView.CustomViewCallbackFlutterApi.a(target as GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply<Any?>, value)
            else -> GeneratedAndroidWebView.WebViewClientFlutterApi.h(target as GeneratedAndroidWebView.WebViewClientFlutterApi.Reply<Any?>, value)
        }
    }

    fun run(canvas: Canvas) {
        // Material's MaskableFrameLayout (1.8+) is not in Material 1.6: there is no layout to draw.
    }

    /**
     * Returns a Boolean: true when the target set holds the value. The value must be a String, or
     * the cast throws, even for null.
     */
    override fun transform(value: Any?): Any? {
        return (target as Set<Any?>).contains(value as String)
    }
}
