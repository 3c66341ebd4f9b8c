/*
 * Adapts one object to many callback interfaces: `target` is the object acted on and `kind` picks
 * which behaviour a callback method runs when that method serves more than one use. Each method
 * casts `target`, and sometimes its argument, to the type its use expects, so a handler built with
 * the wrong pair fails with a ClassCastException when called. Most methods forward the call to
 * Flutter, Android, ExoPlayer or app code. The longest path, in `b`, reads a weights file into
 * tensors, renames and checks them, then passes the result to each function listed in `target`.
 */
package unnamed

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Pair

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import androidx.core.view.accessibility.AccessibilityManagerCompat
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.apm.b_2
import com.netease.nimlib.sdk.msg.model.SessionAckInfo
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import com.sollenix.salviaplus.entity.LiveMarkBody
import com.sollenix.salviaplus.ui.activity.BaseJSActivity
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import com.sollenix.salviaplus.ui.activity.SystemMsgActivity
import com.sollenix.salviaplus.ui.activity.VoiceGoToChatActivity
import com.sollenix.salviaplus.ui.fragment.HomeFragment
import com.sollenix.salviaplus.ui.fragment.MineFragment
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.sharedpreferences.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date

import app.callbacks.DeferredCallback
import app.crash.CrashReporter as CrashShield
import app.listeners2.DeferredTaskRunnable
import app.listeners2.FollowDialogCallback
import app.listeners2.LiveMarkObserver
import app.adapter.ForumAdapter
import app.ui.MessageDialog
import app.util.AppUtils
import app.dispatch2.RequestSender
import app.time.TimeProvider
import com.chad.library.adapter.base.BaseQuickAdapter as ItemClickAdapter
import api.ApiClient
import dialog.AlertDialogBuilder
import app.channel.ChannelErrors

import org.json.JSONObject

class DispatchHandler(@JvmField val target: Any, @JvmField val kind: Int) : BasicMessageChannel.MessageHandler<Any?>, TimeProvider<Any?>,
    SynchronizationGuard.CriticalSection<Any>, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener, BasicMessageChannel.Reply<Any?>, AlertDialogBuilder.OnChoiceListener,
    com.netease.nimlib.net.a.d.b.a_2, com.netease.nimlib.o.f_2.a_2,
    OnRefreshListener, ItemClickAdapter.OnItemClickListener, AppUtils.Listener, ActivityResultCallback<ActivityResult>,
    ForumAdapter.ForumListener
{
    // Kind 0 runs the toggle here; kinds 22 to 26 each hand the raw message and reply on to a
    // helper with `target` cast to its host API; every other kind goes to the last branch.
    override fun onMessage(p0: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            0 -> {
                // The channel sends its arguments as a list, and the toggle message is its first
                // element.
                val message = (p0 as List<*>)[0] as ToggleMessage
                // Success replies with a one-element list holding null; any Throwable becomes the
                // reply built by ChannelErrors.wrapError, so the reply is sent in both cases.
                val response = try {
                    (target as ToggleHostApi).toggle(message)
                    listOf<Any?>(null)
                } catch (error: Throwable) {
                    ChannelErrors.wrapError(error)
                }
                reply.reply(response)
            }

            22 -> io.flutter.plugins.sharedpreferences.d_2.e(target as Messages.SharedPreferencesApi, p0, reply)
            23 -> io.flutter.plugins.urllauncher.a_2.d(target as io.flutter.plugins.urllauncher.Messages.UrlLauncherApi, p0, reply)
            24 -> GeneratedAndroidWebView.CookieManagerHostApi.b(target as GeneratedAndroidWebView.CookieManagerHostApi, p0, reply)
            25 -> io.flutter.plugins.webviewflutter.d_2.b(target as GeneratedAndroidWebView.CustomViewCallbackHostApi, p0, reply)
            26 -> io.flutter.plugins.webviewflutter.f_2.c(target as GeneratedAndroidWebView.FlutterAssetManagerHostApi, p0, reply)
            else -> io.flutter.plugins.webviewflutter.h_2.c(target as GeneratedAndroidWebView.HttpAuthHandlerHostApi, p0, reply)
        }
    }

    override fun onResponse(
        result: String?,
        channelId: Int,
        exception: Throwable?
    ) {
        // `target` must be the object that receives this response; all three arguments pass to it
        // unchanged.
        b_2.a(target as b_2, result, channelId, exception)
    }

    // `target` must be a View, whose focusable-in-touch-mode flag follows the exploration state.
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        // Material's SearchBar (not in Material 1.6) is focusable in touch mode while touch
        // exploration is on.
        (target as android.view.View).isFocusableInTouchMode = enabled
    }

    override fun reply(p0: Any?) {
        when (kind) {
            // Kind 8 ignores the incoming value and always answers the wrapped reply with null.
            8 -> (target as BasicMessageChannel.Reply<Any?>).reply(null)
            21 -> KeyEventChannel.a(target as KeyEventChannel.EventResponseHandler, p0)
            28 -> GeneratedAndroidWebView.JavaScriptChannelFlutterApi.a(target as GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply, p0)
            else -> GeneratedAndroidWebView.ViewFlutterApi.a(target as GeneratedAndroidWebView.ViewFlutterApi.Reply, p0)
        }
    }

    fun run(canvas: Canvas) {
        // NavigationView's own draw of its children (dispatchDraw) is not public; each child is
        // drawn at its place instead.
        val view = target as NavigationView
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            // Saving before the translate and restoring after keeps each child's offset from the
            // canvas origin, not from the previous child. Without it, children at (10, 20) and
            // then (0, 50) would draw the second one at (10, 70).
            val count = canvas.save()
            canvas.translate(child.left.toFloat(), child.top.toFloat())
            child.draw(canvas)
            canvas.restoreToCount(count)
        }
    }

    override fun execute(): Any {
        // The stored metrics are the value this critical section returns to its guard.
        return (target as ClientHealthMetricsStore).loadClientMetrics()
    }

    override fun onActivityResult(result: ActivityResult) {
        val fragment = target as MineFragment
        // -1 is Activity.RESULT_OK, so a cancelled or failed result leaves the views as they are.
        if (result.resultCode == -1) {
            fragment.refreshViews()
        }
    }

    // Each call builds a new unseeded Random, so selections from different calls do not share a
    // sequence.
    override fun createAdaptiveTrackSelection(
        p0: ExoTrackSelection.Definition
    ): ExoTrackSelection {
        // The factory's own random source is private; a new one picks the tracks.
        return RandomTrackSelection(p0.group, p0.tracks, p0.type, java.util.Random())
    }

    override fun onItemClick(adapter: ItemClickAdapter<*, *>, position: Int) {
        val fragment = target as HomeFragment
        // The event name carries the position, e.g. position 3 logs "Home_icon3". Logging happens
        // even when the item is null, and is skipped only if the fragment has no analytics.
        fragment.analytics?.logEvent("Home_icon$position", null)
        if (adapter.getItem(position) != null) {
            val uri = (adapter.getItem(position) as RecommendChatListResp.ModelEntity).uri
            // A null or empty link opens nothing.
            if (!TextUtils.isEmpty(uri)) {
                AppUtils.openDeepLink(fragment.activity, uri)
            }
        }
    }

    // Kinds 10 and 11 and the default each expect their own `target` and argument types; a
    // mismatch throws ClassCastException.
    override fun transform(obj: Any?): Any? = when (kind) {
        10 -> com.netease.nimlib.biz.d.i.a_2.d(target as com.netease.nimlib.biz.d.i.a_2, obj as Pair<*, *>)
        11 -> com.netease.nimlib.l.b.c(target as com.netease.nimlib.l.b, obj as SessionAckInfo)
        else -> com.netease.nimlib.session.a.c_2.l(target as ArrayList<*>, obj as IMMessage)
    }

    // Here `target` is the stored error, and whichever callback is passed in receives it.
    override fun accept(obj: Any?) = (obj as RequestSender.Callback).onError(target as Exception)

    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (kind) {
            // Kind 14 reloads the system messages with an empty argument; any other kind refreshes
            // a NewMessageFragment.
            14 -> {
                (target as SystemMsgActivity).loadMessages("")
            }

            else -> {
                val newMessageFragment = target as NewMessageFragment

                // The flag is set before the three loads start, and the deferred task is posted
                // after them.
                newMessageFragment.firstLoad = true

                newMessageFragment.loadAccount()

                newMessageFragment.scheduleRefresh()

                newMessageFragment.loadRecommendations()

                // Throws if the calling thread has no Looper; the delayed task runs 500 ms later
                // on that same thread's Looper.
                val looper = Looper.myLooper()!!
                Handler(looper).postDelayed(
                    DeferredTaskRunnable(newMessageFragment, 0), 500L)
            }
        }
    }

    // Every element of `target` must be a function taking the weights map. They are called only
    // when the file parses fully, every rename succeeds and every tensor is non-empty; in any
    // other case none is called.
    fun b(file: File) {
        val slaves = target as List<*>

        // Parses the weights file: a little-endian length, a JSON header of shapes, then the float data.
        var rules: HashMap<String, Tensor>? = null
        if (!CrashShield.isObjectCrashing(Tensor::class.java)) {
            try {
                try {
                    val stream = FileInputStream(file)
                    // The byte count reported as available is used as the file size, and exactly
                    // that many bytes are read.
                    val available = stream.available()
                    val dataStream = DataInputStream(stream)
                    val bytes = ByteArray(available)
                    dataStream.readFully(bytes)
                    dataStream.close()
                    // Layout: a 4-byte little-endian length N, then N bytes of UTF-8 JSON mapping
                    // each name to its shape, then the float data.
                    if (available >= 4) {
                        val header = ByteBuffer.wrap(bytes, 0, 4)
                        header.order(ByteOrder.LITTLE_ENDIAN)
                        val jsonLength = header.getInt()
                        // Float data starts right after the header. E.g. N = 20 gives offset 24.
                        var offset = jsonLength + 4
                        // If the JSON text runs past the bytes read, nothing is loaded.
                        if (available >= offset) {
                            val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                            val names = json.names()
                            val length = names.length()
                            val keys = arrayOfNulls<String>(length)
                            for (i in 0 until length) {
                                keys[i] = names.getString(i)
                            }
                            if (length > 1) {
                                // Data blocks follow sorted-name order, so the layout does not
                                // depend on the JSON object's key order.
                                Arrays.sort(keys)
                            }
                            val weights = HashMap<String, Tensor>()
                            var complete = true
                            for (key in keys) {
                                if (key == null) {
                                    continue
                                }
                                val shapeArray = json.getJSONArray(key)
                                val shape = IntArray(shapeArray.length())
                                // The value count is the product of the dimensions: [2, 3] gives
                                // 6, an empty shape gives 1, and any zero dimension gives 0.
                                var count = 1
                                for (j in shape.indices) {
                                    shape[j] = shapeArray.getInt(j)
                                    count *= shape[j]
                                }
                                // Each value is a 4-byte float. From offset 24, a [2, 3] tensor
                                // takes 24 bytes and the next block starts at 48.
                                val byteCount = count * 4
                                val end = offset + byteCount
                                // A block running past the end of the data abandons the whole file
                                // rather than keeping a partial set.
                                if (end > available) {
                                    complete = false
                                    break
                                }
                                val buffer = ByteBuffer.wrap(bytes, offset, byteCount)
                                // The order must be set before asFloatBuffer, which takes the byte
                                // order and starting position from this buffer when it is created.
                                buffer.order(ByteOrder.LITTLE_ENDIAN)
                                val tensor = Tensor(shape)
                                // The tensor's value array has the same size as `count`, because
                                // Tensor computes the same product.
                                buffer.asFloatBuffer().get(tensor.c, 0, count)
                                weights[key] = tensor
                                offset = end
                            }
                            if (complete) {
                                rules = weights
                            }
                        }
                    }
                } catch (unused: Exception) {
                }
            } catch (e: Throwable) {
                // Exceptions from parsing are swallowed above and leave `rules` null; other
                // Throwables are reported here. Whether parsing runs at all depends on
                // CrashShield.isObjectCrashing for Tensor.
                CrashShield.handleThrowable(Tensor::class.java, e)
            }
        }

        var convertedRules: HashMap<String, Tensor>? = null
        if (rules != null) {
            val replacementMap: Map<*, *>? = if (!CrashShield.isObjectCrashing(Tensor.Companion::class.java)) {
                try {
                    Tensor.renames
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(Tensor.Companion::class.java, e)
                    null
                }
            } else {
                null
            }
            val renamed = HashMap<String, Tensor>()
            var complete = true
            for (entry in rules.entries) {
                var key = entry.key
                // A key found in the map takes its new name, and other keys stay as they are.
                // Since `renames` is empty, every key is currently kept.
                if (replacementMap!!.containsKey(entry.key)) {
                    val replacement = replacementMap[entry.key] as String?
                    if (replacement == null) {
                        // A key mapped to null abandons the whole renamed set.
                        complete = false
                        break
                    }
                    key = replacement
                }
                renamed[key] = entry.value
            }
            if (complete) {
                convertedRules = renamed
            }
        }

        var rules2: Map<String, Tensor>? = null
        if (convertedRules != null) {
            rules2 = try {
                // `checked` throws for any empty tensor, and catching that here means no receiver
                // is called.
                Tensor.checked(convertedRules)
            } catch (unused: Exception) {
                null
            }
        }
        if (rules2 != null) {
            for (item in slaves) {
                // Each slave is a receiver of the loaded rules.
                val slave = item as (Map<String, Tensor>) -> Unit
                // Every receiver gets the same map instance.
                slave(rules2)
            }
        }
    }

    override fun sendLiveMark(roomId: Int, content: String?, dialog: Dialog?) {
        // The request uses the fragment's live id. The call runs on the io scheduler, and
        // LiveMarkObserver gets its result on the main thread together with the dialog.
        val fragment = (target as FollowDialogCallback).fragment
        val liveId = fragment.liveId
        val client = ApiClient(0)
        val body = LiveMarkBody(content, 1)
        client.service.markLiveChannel(liveId, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(LiveMarkObserver(fragment, dialog))
    }

    override fun handleChoice(位置: Int) {
        when (kind) {
            // Kind 13 handles the photo dialog: choice 0 takes a picture, choice 1 picks from the
            // gallery, and any other choice does nothing.
            13 -> {
                val activity = (target as BaseJSActivity.PhotoDialog).activity

                if (位置 == 0) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE) // 打开相机的Intent
                    intent.addFlags(262144)
                    // `imagePath` first holds the directory, and is extended to the full file path
                    // once the name is known.
                    activity.imagePath = "${activity.getExternalFilesDir(null)}/salviaplus/images"
                    // Names have one-second resolution, so two captures in the same second get the
                    // same file name.
                    val imgPath = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".jpg" // 文件名

                    val saveDIR = File(activity.imagePath)
                    if (!saveDIR.exists()) {
                        saveDIR.mkdirs()
                    }

                    val file = File(activity.imagePath, imgPath) // 生成图片文件

                    // After this line `imagePath` is "<dir>/yyyyMMddHHmmss.jpg", the same file the
                    // camera is told to write.
                    activity.imagePath = activity.imagePath + "/" + imgPath
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    try {
                        // Request code 2 marks a camera capture and 3 a gallery pick.
                        activity.startActivityForResult(intent, 2)
                    } catch (unused: ActivityNotFoundException) {
                        // With no camera app, the page's "chooseImage" callback is called with 1.
                        activity.evaluate(null, activity.getCallbackName("chooseImage"), 1)
                    }
                } else if (位置 == 1) {
                    val intent = Intent(Intent.ACTION_PICK, null)
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    intent.addFlags(262144)
                    try {
                        activity.startActivityForResult(intent, 3)
                    } catch (unused: ActivityNotFoundException) {
                        // When no gallery app is found, a message dialog is shown before the same
                        // callback is called with 1.
                        MessageDialog(activity, "\u6ca1\u6709\u627e\u5230\u76f8\u518c\u76f8\u5173\u53ef\u7528\u7a0b\u5e8f").show()
                        activity.evaluate(null, activity.getCallbackName("chooseImage"), 1)
                    }
                }
            }

            else -> {
                val activity = target as VoiceGoToChatActivity
                // A chat opens only when the activity has a non-empty account id, and "msgtab" is
                // passed along with it.
                if (!TextUtils.isEmpty(activity.accid)) {
                    NewImChatActivity.Launcher.startServiceChat(activity, activity.accid, "msgtab")
                }
            }
        }
    }

    /**
     * One weights tensor of the on-device model file read by [b]: its shape and, in [c], its
     * values in row-major order.
     */
    class Tensor(@JvmField val shape: IntArray) {
        /**
         * Sized to the product of the shape's dimensions, e.g. [2, 3] holds 6 values and an empty
         * shape holds 1.
         */
        @JvmField
        val c = FloatArray(shape.fold(1) { count, size -> count * size })

        companion object {
            /** Weight names the model file may use under an older name: none are renamed here. */
            @JvmField
            val renames: Map<String, String?> = emptyMap()

            /** The weights of one model: every tensor must hold at least one value. */
            @JvmStatic
            fun checked(weights: Map<String, Tensor>): Map<String, Tensor> {
                // A zero-sized tensor makes `require` throw IllegalArgumentException naming that
                // tensor, and no map is returned.
                for ((name, tensor) in weights) {
                    require(tensor.c.isNotEmpty()) { "empty weights: $name" }
                }
                return weights
            }
        }
    }
}
