/*
 * Hosts a WebView page and exposes this activity to the page's scripts as the JavaScript object
 * oiwvjsbridge. Its bridge methods (full-screen mode, menus, title, image saving and app
 * launching) register a callback, do their work, and report 0 for success or 1 for failure back to
 * the page through evaluate. View changes that scripts ask for go through messageHandler on the
 * main looper: message 6 switches the title-bar mode, and message 7 re-encodes an image file into
 * app storage. onCreate reads intent extras to pick the starting URL, configures the WebView and
 * its clients, and starts an image content observer that onDestroy unregisters. File uploads from
 * the page are parked in uploadCallback or uploadCallbacks, a camera or gallery permission request
 * follows, and onActivityResult answers and clears whichever callback is set.
 */
package com.sollenix.salviaplus.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.l_2
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import app.callbacks.MarkNickNameCallbackC
import device.DeviceInfo2
import dialog.AlertDialogBuilder
import app.listeners.DispatchAdapter
import app.common.DisplayUtils
import app.dispatch4.ForwardingListener
import icon.IconHelper
import listener.DismissClickListener
import permission.PermissionHelper
import app.util.AppUtils
import util.ImageContentObserver
import app.util.SessionStore
import app.util.md5
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URI
import java.net.URLEncoder
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class WebBrowserActivity : BaseJSActivity() {
    /**
     * Set from the fromStart extra. When it is true and the WebView has no history left, back
     * simply finishes instead of going through exitToMain.
     */
    var fromStart = false
    /**
     * Single-URI upload callback stored by the older openFileChooser forms. onActivityResult
     * answers it and then clears it.
     */
    var uploadCallback: ValueCallback<Uri>? = null
    /**
     * Multi-URI upload callback stored by onShowFileChooser. It takes priority over uploadCallback
     * in onActivityResult, where it receives an empty array rather than null when nothing comes
     * back.
     */
    var uploadCallbacks: ValueCallback<Array<Uri>>? = null
    lateinit var titleView: TextView
    /**
     * Closed by MenuItemClickListener after an item is tapped, if it is showing at that moment.
     */
    var menuPopup: PopupWindow? = null
    lateinit var progressBar: ProgressBar
    lateinit var toolbar: RelativeLayout
    lateinit var divider: View
    lateinit var subtitleView: TextView
    lateinit var containerLayout: FrameLayout
    lateinit var leftIconView: ImageView
    /**
     * Cleared and refilled by setMenu and setMenu2 before refreshMenu redraws the menu.
     */
    val menuItems = ArrayList<MenuItem>()
    /**
     * Assigned in onCreate and unregistered in onDestroy.
     */
    var imageObserver: ImageContentObserver? = null
    /**
     * Set to true only by full-screen mode 2 and to false by mode 0. Mode 1 leaves it unchanged.
     */
    var isFullScreen = false
    lateinit var buttonBar: LinearLayout
    /**
     * Records which setter last filled menuItems, so that a refreshMenu failure is reported to the
     * setMenu2 callback or to the setMenu callback.
     */
    var useMenu2 = false
    /**
     * Starts from the hideProgress extra and can be replaced by the intent JSON's hideProgress.
     * While it is true, onProgressChanged keeps the progress bar hidden.
     */
    var hideProgress = false
    /**
     * When set, exitToMain returns RESULT_OK to the caller instead of starting MainActivity, even
     * if the login check hasn't run.
     */
    var forceClose = false
    /**
     * Filled from the intent JSON title or, if it is still empty when a page finishes loading,
     * from the WebView's title.
     */
    var pageTitle: String? = null
    /**
     * Set by setTitle. While it is non-empty, onProgressChanged does not replace the title text
     * with the page title.
     */
    var customTitle = ""
    lateinit var titleImageView: ImageView
    @JvmField
    var cameraUri: Uri? = null
    /**
     * Set from the accept types of an upload request. The openFileChooser forms reset it after
     * asking for camera permission, but onShowFileChooser does not.
     */
    var useCamera = false

    /**
     * Script entry that sets the title-bar mode. It posts message 6 with arg1 set to the page's
     * mode and arg2 set to 0, so the handler applies the mode on the main thread and reports arg2
     * as the result code. If params can't be decoded, arg1 keeps its default of 0 and arg2 becomes
     * 1, so a bad call restores the normal bar and reports failure. For example, params with mode
     * 2 give arg1=2 and arg2=0.
     */
    @JavascriptInterface
    fun fullScreen(params: String) {
        val jsObj = JavaScriptToolsActivity.decodeJson(params)
        this.registerCallback(jsObj, "fullScreen", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                val handler: Handler = this@WebBrowserActivity.messageHandler
                val message = handler.obtainMessage()
                message.what = 6
                val jsObject: JSONObject
                try {
                    jsObject = JavaScriptToolsActivity.decodeParams(params)
                    val mode = jsObject.optInt("mode")
                    message.arg2 = 0
                    message.arg1 = mode
                    handler.sendMessage(message)
                } catch (e: Exception) {
                    e.printStackTrace()
                    message.arg2 = 1
                    handler.sendMessage(message)
                }
            }
        })
    }

    /**
     * Always finishes the activity. If the application hasn't checked login and forceClose is
     * false, it first starts MainActivity with SINGLE_TOP and NO_USER_ACTION. Otherwise it only
     * sets RESULT_OK for the caller.
     */
    fun exitToMain() {
        if (!MyApplication.getInstance().isLoginChecked && !forceClose) {
            var intent = Intent()
            intent.setClass(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            startActivity(intent)
        } else {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * Maps a menu icon name to a bundled drawable that IconHelper renders at size. Null or unknown
     * names fall back to the generic menu icon: "share" gives icon_share, while "foo" gives
     * icon_menu.
     */
    fun getMenuIcon(size: Int, name: String?): Bitmap {
        if (name == null) {
            return IconHelper.getIcon(this, R.drawable.icon_menu, size)
        } else {
            when (name) {
                "setting" -> return IconHelper.getIcon(this, R.drawable.icon_set, size)
                "share" -> return IconHelper.getIcon(this, R.drawable.icon_share, size)
                "help" -> return IconHelper.getIcon(this, R.drawable.icon_help, size)
                "call" -> return IconHelper.getIcon(this, R.drawable.icon_tel, size)
                "cancel" -> return IconHelper.getIcon(this, R.drawable.icon_cancel, size)
                "info" -> return IconHelper.getIcon(this, R.drawable.icon_info, size)
                "search" -> return IconHelper.getIcon(this, R.drawable.icon_search, size)
                else -> return IconHelper.getIcon(this, R.drawable.icon_menu, size)
            }
        }
    }

    /**
     * Posts the menu redraw to messageHandler so it runs on the main thread. If posting throws,
     * failure code 1 is reported to whichever of setMenu or setMenu2 last filled menuItems.
     */
    fun refreshMenu() {
        try {
            this.messageHandler.post(l_2(this, 27))
        } catch (e: Exception) {
            e.printStackTrace()
            evaluate(null, getCallbackName(if (this.useMenu2) "setMenu2" else "setMenu"), 1)
        }
    }

    /**
     * Answers a pending file-upload callback for request codes 2, 3 and 4, then clears it so the
     * page can ask again. Other codes only reach the super call, and nothing happens if neither
     * callback is pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2 || requestCode == 3 || requestCode == 4) {
            if (uploadCallback == null && uploadCallbacks == null) {
                return
            }
            // Result for the single-URI callback: the returned data URI only when the pick
            // succeeded and carried an intent, otherwise null.
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (uploadCallbacks != null) {
                var results: Array<Uri>?
                if (resultCode == Activity.RESULT_OK) {
                    // A successful result without an intent is treated as a camera capture and
                    // reported as cameraUri.
                    if (data == null) {
                        results = arrayOf<Uri?>(cameraUri) as Array<Uri>
                    } else {
                        val dataString = data.dataString
                        val clipData = data.clipData

                        // Multiple picks arrive as clipData, giving one URI per item.
                        if (clipData != null) {
                            results = Array(clipData.itemCount) { i ->
                                clipData.getItemAt(i).uri
                            }
                        } else {
                            results = null
                        }

                        // When the intent also carries a data string, that single URI is what gets
                        // reported and it replaces any clipData list. For example, three clip
                        // items plus a data string yield one URI.
                        if (dataString != null) {
                            results = arrayOf(Uri.parse(dataString))
                        }
                    }
                } else {
                    results = null
                }
                // The multi-URI callback gets an empty array instead of null when there is no
                // result, as on a cancelled pick.
                uploadCallbacks!!.onReceiveValue(if (results == null) emptyArray() else results)
                uploadCallbacks = null
            } else if (uploadCallback != null) {
                uploadCallback!!.onReceiveValue(result)
                uploadCallback = null
            }
        }
    }

    /**
     * Back steps through WebView history first. With no history left, a fromStart launch just
     * finishes, and any other launch goes to exitToMain, which decides whether to reopen
     * MainActivity.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else if (fromStart) {
            finish()
        } else {
            this.exitToMain()
        }
    }

    /**
     * Builds the browser: binds the views, queues any requested full-screen mode, configures
     * WebView settings, the user agent and the clients, picks the start URL from the style extra,
     * wires the close button, and starts watching the MediaStore image tables.
     */
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set. Here the request also
        // comes ahead of super.onCreate.
        @Suppress("DEPRECATION")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webbrowser)
        val intent = intent
        fromStart = intent.getBooleanExtra("fromStart", false)
        hideProgress = intent.getBooleanExtra("hideProgress", false)
        titleView = findViewById(R.id.title_text)
        progressBar = findViewById(R.id.webview_progress)
        containerLayout = findViewById(R.id.activity_container)
        subtitleView = findViewById(R.id.title_alone_text)
        buttonBar = findViewById(R.id.webbar)
        leftIconView = findViewById(R.id.title_alone_icon)
        toolbar = findViewById(R.id.toolbar_container)
        titleImageView = findViewById(R.id.title_image)
        divider = findViewById(R.id.title_divider)
        // A non-zero fullScreenType extra is queued as message 6 with arg2 set to 0. Because the
        // handler runs on the main looper, the message is only handled after onCreate returns.
        val fullScreenType = intent.getIntExtra("fullScreenType", 0)
        if (fullScreenType != 0) {
            val handler = this.messageHandler
            val msg = handler.obtainMessage()
            msg.arg2 = 0
            msg.arg1 = fullScreenType
            msg.what = 6
            handler.sendMessage(msg)
        }
        webView = findViewById(R.id.webbrowser_view)
        val settings = webView.settings
        settings.loadsImagesAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.saveFormData = true
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)
        CookieManager.getInstance().setAcceptCookie(true)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.setSupportZoom(true)
        settings.setSupportMultipleWindows(false)
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        // LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        val versionName = DeviceInfo2.getVersionName(applicationContext)
        val udid = DeviceInfo2.getUdid(applicationContext)
        // Appends an app marker, the version name, a fixed channel, the device id and the locale
        // to the default user agent. For example, version 1.2 appends " salviaplusapp_andr/1.2
        // chn/2000 UDID/<udid>/lang/<language>".
        val suffix = "salviaplusapp_andr/" + versionName + " chn/2000" + " UDID/" + udid + "/lang/" + SessionStore.getLocaleLanguage()
        settings.userAgentString = settings.userAgentString + " " + suffix
        settings.databaseEnabled = true
        settings.javaScriptEnabled = true
        // File access from pages is switched off, both for reading local files and for scripts
        // running under file URLs.
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.savePassword = false
        // Geolocation data goes to the app's private "database" directory, since mode 0 is
        // MODE_PRIVATE. If setting this path throws, the error is ignored and geolocation stays
        // enabled.
        val geolocationDatabasePath = this.applicationContext.getDir("database", 0).path
        settings.setGeolocationEnabled(true)
        try {
            settings.setGeolocationDatabasePath(geolocationDatabasePath)
        } catch (_: Exception) {
        }
        settings.domStorageEnabled = true
        webView.setDownloadListener(DownloadStartListener())
        // Removes these named interfaces from the WebView so page scripts cannot call them.
        // oiwvjsbridge, added below, is the one object this code adds.
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibilityTraversal")
        webView.removeJavascriptInterface("accessibility")
        webView.isLongClickable = true
        webView.isScrollbarFadingEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Every @JavascriptInterface method of this activity becomes callable from page scripts as
        // window.oiwvjsbridge, and such calls arrive on a WebView background thread.
        webView.addJavascriptInterface(this, "oiwvjsbridge")
        webView.webChromeClient = mWebChromeClient()
        webView.webViewClient = object : WebViewClient() {
            // After each load, the offline placeholder is hidden if the network is up, and
            // pageTitle is filled from the page title if it is still empty. Two scripts then read
            // the page's description meta and its octinn-webview-title meta; the second hands its
            // content to setImageTitle here.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (AppUtils.isNetworkAvailable(this@WebBrowserActivity.applicationContext)) {
                    findViewById<View>(R.id.offline_holder).visibility = View.GONE
                }
                if (TextUtils.isEmpty(pageTitle)) {
                    pageTitle = view.title
                }
                view.loadUrl("javascript:window.local.getDescription(document.getElementsByName(\"description\")[0].content)")
                view.loadUrl("javascript:window.oiwvjsbridge.setImageTitle(document.getElementsByName(\"octinn-webview-title\")[0].content)")
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // Only a host-lookup failure shows the offline placeholder; any other error hides it.
            // In both cases the open-network button gets a click listener.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                findViewById<View>(R.id.offline_holder).visibility = if (errorCode == ERROR_HOST_LOOKUP) View.VISIBLE else View.GONE
                findViewById<View>(R.id.btn_open_network).setOnClickListener(ActivityClickListener(this@WebBrowserActivity, 14))
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Let the user decide whether to continue loading or cancel
                val context: Context = this@WebBrowserActivity
                val message = context.resources.getString(R.string.onSslError_message)
                val continueText = context.resources.getString(R.string.continue_loading)
                // The continue and cancel listeners are each given the SslErrorHandler, so the
                // button the user picks decides the pending load. The dialog is built
                // non-cancelable, so one of the two buttons must be chosen.
                val continueListener = ForwardingListener(handler, 19)
                val cancelText = context.resources.getString(R.string.action_cancel)
                val cancelListener = DispatchAdapter(handler, 17)
                val builder = AlertDialogBuilder.Builder(context)
                builder.title = ""
                builder.cancelable = false
                builder.setMessage(message)
                builder.cancelText = cancelText
                builder.cancelListener = cancelListener
                builder.confirmText = continueText
                builder.confirmListener = continueListener
                builder.dismissListener = null
                builder.create().show()
            }

            // HTTP and HTTPS links load in this WebView with the current page as Referer. Any
            // other scheme is handed off and never loaded here. Returning true stops the WebView
            // from navigating on its own for every URL.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http", false)) {
                    val header = HashMap<String, String?>()
                    header["Referer"] = view.url
                    view.loadUrl(url, header)
                } else {
                    try {
                        // URLs containing scifateplus: go to AppUtils.openDeepLink. Others, such
                        // as tel:123, become a VIEW intent limited to this app's package. If
                        // nothing in the app handles it, startActivity throws
                        // ActivityNotFoundException, which is swallowed below.
                        var deepLink: Boolean = url.contains("scifateplus:", false)
                        if (deepLink) {
                            AppUtils.openDeepLink(this@WebBrowserActivity, url)
                        } else {
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            intent.setPackage(this@WebBrowserActivity.packageName)
                            intent.data = Uri.parse(url)
                            this@WebBrowserActivity.startActivity(intent)
                        }
                    } catch (_: Exception) {
                    }
                }
                return true
            }
        }
        forceClose = intent.getBooleanExtra("forceClose", false)
        // style chooses the start URL and defaults to 4. Styles 0 and 5 load fixed agreement
        // pages. Style 2 loads a fixed feature page only when online, otherwise it shows a toast
        // and leaves the URL empty. Style 3 uses the extra string, and style 4 uses the url extra
        // or JSON in the intent data.
        val style = intent.getIntExtra("style", 4)
        var url: String? = ""
        if (style != 0) {
            if (style != 2) {
                if (style == 3) {
                    url = intent.getStringExtra("extra")
                } else if (style == 4) {
                    // A non-empty extraR takes priority over both the r query parameter and the
                    // JSON r when the URL is tagged.
                    val r = intent.getStringExtra("extraR")
                    url = intent.getStringExtra("url")
                    val uri = intent.data
                    if (uri != null) {
                        try {
                            // Intent data may carry an intent query parameter holding JSON with
                            // title, url, hideProgress, r and fullScreen. When that JSON is
                            // present, its url replaces the url extra, even if the JSON url is
                            // empty.
                            val intentParams = uri.getQueryParameter("intent")
                            var r2 = uri.getQueryParameter("r")
                            if (!TextUtils.isEmpty(intentParams)) {
                                val jsonObject = JSONObject(intentParams)
                                pageTitle = jsonObject.optString("title")
                                val description = jsonObject.optString("desc")
                                val imgUrl = jsonObject.optString("imgUrl")
                                val thumbUrl = jsonObject.optString("thumbUrl")

                                // Replaces the extra's value: only 1 turns progress hiding on, and
                                // any other value, including an absent one, turns it off.
                                hideProgress = jsonObject.optInt("hideProgress") == 1
                                val r3 = jsonObject.optString("r")
                                if (!TextUtils.isEmpty(r3)) {
                                    // The JSON r overrides the query r. For example, query r=a
                                    // with JSON r=b and no extraR tags the URL with r=b.
                                    r2 = r3
                                }
                                url = jsonObject.optString("url")
                                if (!TextUtils.isEmpty(r)) {
                                    // For example, a url with path /p, query x=1 and fragment f,
                                    // tagged with r "a b", becomes .../p?x=1&r=a+b#f, because
                                    // URLEncoder encodes the space as a plus sign.
                                    url = buildBaseUrl(url, URLEncoder.encode(r, "utf-8"))
                                } else if (!TextUtils.isEmpty(r2)) {
                                    url = buildBaseUrl(url, URLEncoder.encode(r2, "utf-8"))
                                }
                                // A non-zero fullScreen value is routed through fullScreen, the
                                // same entry that page scripts use, as a JSON object with a mode
                                // field.
                                val fullScreenType2 = jsonObject.optInt("fullScreen")
                                if (fullScreenType2 != 0) {
                                    val fsParams = JSONObject()
                                    fsParams.put("mode", fullScreenType2)
                                    fullScreen(fsParams.toString())
                                }
                            }
                            val value = uri.getQueryParameter("event")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (style == 5) {
                    url = "https://www.company.example/agreement_xpsysxy.html"
                }
            } else if (AppUtils.isNetworkAvailable(applicationContext)) {
                url = "http://partner.example/features/timedsms"
            } else {
                Toast.makeText(applicationContext, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show()
            }
        } else {
            url = "https://www.company.example/agreement_xps.html"
        }
        webView.loadUrl(url)
        findViewById<View>(R.id.close_layout).setOnClickListener(DismissClickListener(this, 15))
        ImageContentObserver.prepare()
        imageObserver = ImageContentObserver(this)
        val iObserver = imageObserver!!
        ImageContentObserver.prepare()
        // The observer starts with no images and startTime set to now. It watches both the
        // internal and external image tables using its own handler, and onDestroy's unregister
        // undoes this.
        iObserver.images.clear()
        iObserver.startTime = System.currentTimeMillis()
        val handler1 = iObserver.handler
        iObserver.internalObserver = iObserver.MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler1)
        iObserver.externalObserver = iObserver.MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler1)
        iObserver.apply {
            context.contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver!!)
            context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver!!)
        }

        val callbackV = findViewById<ImageView>(R.id.btn_card)
        // Images the observer detects are handed to a callback built from this activity and the
        // btn_card view.
        imageObserver!!.callback = MarkNickNameCallbackC(10, this, callbackV)

    }

    /**
     * Unregisters the image observer. Any failure is printed and ignored, including a null
     * imageObserver left behind if onCreate stopped early.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            imageObserver!!.unregister()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards pause and resume to the WebView, so it stops extra processing while the activity is
     * not in front.
     */
    override fun onPause() {
        super.onPause()
        if (webView != null) {
            webView.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (webView != null) {
            webView.onResume()
        }
    }

    /**
     * Launches the first LAUNCHER activity of the named package. An empty name reports 1. A name
     * that is not installed makes getPackageInfo throw, which is caught, so nothing is launched
     * and 0 is still reported.
     */
    @JavascriptInterface
    fun openAppByName(params: String) {
        val jsObj = JavaScriptToolsActivity.decodeJson(params)
        this.registerCallback(jsObj, "openAppByName", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                val jsObject = JavaScriptToolsActivity.decodeParams(params)
                val packageName = jsObject.optString("packageName")
                if (!TextUtils.isEmpty(packageName)) {
                    var packageInfo: PackageInfo? = null
                    try {
                        packageInfo = packageManager.getPackageInfo(packageName, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }

                    if (packageInfo != null) {
                        val resolveIntent = Intent()
                        resolveIntent.setAction("android.intent.action.MAIN")
                        resolveIntent.addCategory("android.intent.category.LAUNCHER")
                        resolveIntent.setPackage(packageInfo.packageName)

                        // queryIntentActivities lists the package's launcher activities, and only
                        // the first is started, through an explicit component.
                        val resolveInfoList: List<ResolveInfo> = getPackageManager().queryIntentActivities(resolveIntent, 0)
                        val iterator = resolveInfoList.iterator()
                        if (iterator.hasNext()) {
                            val activityInfo = iterator.next().activityInfo
                            val pkgName = activityInfo.packageName
                            val className = activityInfo.name
                            val startIntent = Intent()
                            startIntent.setAction("android.intent.action.MAIN")
                            startIntent.addCategory("android.intent.category.LAUNCHER")
                            startIntent.setComponent(ComponentName(pkgName, className))
                            startActivity(startIntent)
                        }
                    }
                } else {
                    evaluate(null, getCallbackName("openAppByName"), 1)
                    return
                }
                evaluate(null, getCallbackName("openAppByName"), 0)
            }
        })
    }

    /**
     * Starts an ImageDownloadThread for imgUrl and reports 0 straight away, before the download
     * finishes. A missing imgUrl reports 1.
     */
    @JavascriptInterface
    fun saveImage(params: String) {
        val jsObj = JavaScriptToolsActivity.decodeJson(params)
        this.registerCallback(
            jsObj, "saveImage", object : JavaScriptToolsActivity.JsCallback {
                override fun onDone() {
                    val jsObject = JavaScriptToolsActivity.decodeParams(params)
                    val url = jsObject.optString("imgUrl")
                    if (!TextUtils.isEmpty(url)) {
                        ImageDownloadThread(this@WebBrowserActivity, url!!).start()
                    } else {
                        this@WebBrowserActivity.evaluate(null, this@WebBrowserActivity.getCallbackName("saveImage"), 1)
                        return
                    }
                    this@WebBrowserActivity.evaluate(null, this@WebBrowserActivity.getCallbackName("saveImage"), 0)
                }
            }
        )
    }

    /**
     * Sends the com.topapp.sendcardsuccess broadcast as an implicit intent and reports 0. The
     * page's params are only used to register the callback.
     */
    @JavascriptInterface
    fun sendCardSuccess(params: String) {
        val jsObj = JavaScriptToolsActivity.decodeJson(params)
        registerCallback(jsObj, "sendCardSuccess", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                val intent = Intent()
                intent.action = "com.topapp.sendcardsuccess"
                this@WebBrowserActivity.sendBroadcast(intent)
                evaluate(null, getCallbackName("sendCardSuccess"), 0)
            }
        })
    }

    /**
     * Called by the script injected in onPageFinished with the octinn-webview-title meta content.
     * A non-empty value is loaded into titleImageView by Glide on the UI thread, because bridge
     * calls arrive on a background thread.
     */
    @JavascriptInterface
    fun setImageTitle(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }

        runOnUiThread(object : Runnable {
            override fun run() {
                Glide.with(this@WebBrowserActivity.application).load(url).into(this@WebBrowserActivity.titleImageView)
            }
        })
    }

    /**
     * Replaces menuItems with the entries of the params array and redraws the menu. An empty array
     * reports 1 and leaves the menu empty. A missing array throws in items.length(), which is
     * caught and also reports 1.
     */
    @JavascriptInterface
    fun setMenu(params: String) {
        val jsObj = JavaScriptToolsActivity.decodeJson(params)
        registerCallback(jsObj, "setMenu", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                this@WebBrowserActivity.useMenu2 = false
                menuItems.clear()
                try {
                    val items = JavaScriptToolsActivity.decodeJson(params).optJSONArray("params")

                    for (i in 0 until items.length()) {
                        val item = items.optJSONObject(i)
                        val menuItem = MenuItem()
                        menuItem.label = item.optString("label")
                        menuItem.javascript = item.optString("javascript")
                        menuItem.uri = item.optString("uri")
                        menuItem.icon = item.optString("icon")
                        val r = item.optString("r")
                        menuItems.add(menuItem)
                    }

                    if (menuItems.isEmpty()) {
                        evaluate(null, getCallbackName("setMenu"), 1)
                    } else {
                        refreshMenu()
                    }
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("setMenu"), 1)
                }
            }
        })
    }

    /**
     * Parses the same way as setMenu, but sets useMenu2, so a later refreshMenu failure reports to
     * the setMenu2 callback.
     */
    @JavascriptInterface
    fun setMenu2(params: String) {
        val jsObj = JavaScriptToolsActivity.decodeJson(params)
        registerCallback(jsObj, "setMenu2", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                this@WebBrowserActivity.useMenu2 = true
                menuItems.clear()
                try {
                    val items = JavaScriptToolsActivity.decodeJson(params).optJSONArray("params")

                    for (i in 0 until items.length()) {
                        val item = items.optJSONObject(i)
                        val menuItem = MenuItem()
                        menuItem.label = item.optString("label")
                        menuItem.javascript = item.optString("javascript")
                        menuItem.uri = item.optString("uri")
                        menuItem.icon = item.optString("icon")
                        val r = item.optString("r")
                        menuItems.add(menuItem)
                    }

                    if (menuItems.isEmpty()) {
                        evaluate(null, getCallbackName("setMenu2"), 1)
                    } else {
                        refreshMenu()
                    }
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("setMenu2"), 1)
                }
            }
        })
    }

    /**
     * When the page sends a non-empty title, it is stored in customTitle and shown, and 0 is
     * reported. An empty title leaves the current text in place and still reports 0.
     */
    @JavascriptInterface
    fun setTitle(params: String) {
        val jsObj = JavaScriptToolsActivity.decodeJson(params)
        this.registerCallback(jsObj, "setTitle", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                val jsObject = JavaScriptToolsActivity.decodeParams(params)
                val title = jsObject.optString("title")
                if (!TextUtils.isEmpty(title)) {
                    customTitle = title!!
                    if (!TextUtils.isEmpty(customTitle)) {
                        titleView.text = this@WebBrowserActivity.customTitle
                    } else {
                        this@WebBrowserActivity.evaluate(null, this@WebBrowserActivity.getCallbackName("setTitle"), 1)
                    }
                }
                this@WebBrowserActivity.evaluate(null, this@WebBrowserActivity.getCallbackName("setTitle"), 0)
            }
        })
    }

    /**
     * A tapped item runs its javascript on oibridge when set; for example "share()" loads
     * javascript:oibridge.share(). Otherwise its uri opens as a deep link. Either way, an open
     * popup is then closed.
     */
    inner class MenuItemClickListener(val menuItem: MenuItem) : View.OnClickListener {
        override fun onClick(view: View) {
            val uri = menuItem.uri
            val javascript = menuItem.javascript
            if (!TextUtils.isEmpty(javascript)) {
                webView.loadUrl("javascript:oibridge.$javascript")
            } else if (!TextUtils.isEmpty(uri)) {
                AppUtils.openDeepLink(this@WebBrowserActivity, uri)
            }
            if (menuPopup != null && menuPopup!!.isShowing) {
                menuPopup!!.dismiss()
            }
        }
    }

    /**
     * 通过Handler处理WebBrowser Activity的UI操作
     */
    @SuppressLint("HandlerLeak")
    @JvmField
    val messageHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so view changes requested from bridge threads are applied here.
        // what 6 applies a title-bar mode and reports it to the fullScreen callback; what 7 saves
        // an image file.
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            val type = message.what
            if (type == 6) {
                val callbackName = getCallbackName("fullScreen")
                val mode = message.arg1
                // Mode 1 hides the bar and the divider and moves the progress bar to the top. It
                // does not change isFullScreen, the bar style or the menu.
                if (mode == 1) {
                    toolbar.visibility = View.GONE
                    divider.visibility = View.GONE
                    val progressBarLayoutParams = progressBar.layoutParams as FrameLayout.LayoutParams
                    progressBarLayoutParams.topMargin = 0
                } else if (mode == 0) {
                    isFullScreen = false
                    toolbar.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    val progressBarLayoutParams = progressBar.layoutParams as FrameLayout.LayoutParams
                    progressBarLayoutParams.topMargin = toolbar.height
                    toolbar.setBackgroundResource(R.drawable.titlebar_background2)
                    titleView.setTextColor(resources.getColor(R.color.lightBlack))
                    refreshMenu()
                    findViewById<ImageView>(R.id.btn_close).setBackgroundResource(R.drawable.icon_close)
                } else if (mode == 2) {
                    isFullScreen = true
                    divider.visibility = View.GONE
                    toolbar.visibility = View.VISIBLE
                    val progressBarLayoutParams = progressBar.layoutParams as FrameLayout.LayoutParams
                    progressBarLayoutParams.topMargin = DisplayUtils.dp(48f)
                    toolbar.setBackgroundResource(0)
                    toolbar.setBackgroundColor(Color.parseColor("#80000000"))
                    titleView.setTextColor(Color.WHITE)
                    refreshMenu()
                    findViewById<ImageView>(R.id.btn_close).setBackgroundResource(R.drawable.icon_close2)
                }
                // Any other mode changes nothing but is still reported back with its value, using
                // arg2 as the result code. For example, mode 3 with arg2 0 reports success.
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("mode", mode)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                this@WebBrowserActivity.evaluate(jsonObject, callbackName, message.arg2)
            } else if (type == 7) {
                // 图片保存
                val imgFile = message.obj as File?
                if (imgFile != null) {
                    // The image is decoded and re-encoded as a full-quality JPEG in the app's
                    // external files directory, named by the md5 of the source file name. Saving
                    // a.png twice therefore overwrites the single md5(a.png).jpg.
                    val saveDir = File(getExternalFilesDir(null), "sollenix/images")
                    if (!saveDir.exists()) {
                        saveDir.mkdirs()
                    }
                    val saveFileName = md5(imgFile.name) + ".jpg"
                    val outputFile = File(saveDir, saveFileName)
                    try {
                        val bitmap = FileInputStream(imgFile).use { BitmapFactory.decodeStream(it) }
                        FileOutputStream(outputFile).use { f ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, f)
                            f.flush()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The media-scanner broadcast is sent with a file URI of the target path,
                    // whether or not the copy succeeded.
                    val intent = Intent()
                    intent.action = "android.intent.action.MEDIA_SCANNER_SCAN_FILE"
                    intent.data = Uri.parse("file://" + outputFile.absolutePath)
                    this@WebBrowserActivity.sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Holds one entry from setMenu or setMenu2. optString stores "" for absent fields, and
     * MenuItemClickListener treats an empty string as unset.
     */
    inner class MenuItem {
        var label: String = ""
        var javascript: String = ""
        var uri: String = ""
        var icon: String = ""
    }

    /**
     * Drives the progress bar and title from load progress. It turns page file-upload requests
     * into camera or gallery permission requests, storing the callback that onActivityResult later
     * answers.
     */
    inner class mWebChromeClient : WebChromeClient() {

        // No page is granted the location: the app asks the user for no location permission.
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            callback.invoke(origin, false, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        /**
         * At 100 percent, or whenever hideProgress is set, the bar is hidden. Below 100 it is
         * shown and set, so 40 shows 40. Reaching 100 also copies the page title into the bar,
         * unless setTitle has set customTitle.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (newProgress == 100 || hideProgress) {
                progressBar.visibility = View.GONE
            } else {
                if (progressBar.visibility == View.GONE) {
                    progressBar.visibility = View.VISIBLE
                }
                progressBar.progress = newProgress
            }
            if (TextUtils.isEmpty(customTitle) && newProgress == 100) {
                titleView.text = view.title
            }
        }

        @Suppress("UNUSED_PARAMETER")
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String?) {
            uploadCallback = uploadMsg
            if (!TextUtils.isEmpty(capture)) {
                useCamera = acceptType.contains("image/*")
                if (useCamera) {
                    requestCameraPermission(this@WebBrowserActivity)
                    useCamera = false
                } else {
                    requestImagePermission(this@WebBrowserActivity)
                }
            } else {
                requestImagePermission(this@WebBrowserActivity)
            }
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
            uploadCallback = uploadMsg
            useCamera = acceptType.contains("image/*")
            if (useCamera) {
                requestCameraPermission(this@WebBrowserActivity)
                useCamera = false
            } else {
                requestImagePermission(this@WebBrowserActivity)
            }
        }

        /**
         * The one-argument form always asks for image permission.
         */
        fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            uploadCallback = uploadMsg
            requestImagePermission(this@WebBrowserActivity)
        }

        @Suppress("UNUSED_PARAMETER")
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            uploadCallbacks = filePathCallback
            if (fileChooserParams.isCaptureEnabled()) {
                for (type in fileChooserParams.acceptTypes) {
                    if (type.contains("image/*")) {
                        useCamera = true
                        break
                    }
                }
                if (useCamera) {
                    requestCameraPermission(this@WebBrowserActivity)
                } else {
                    requestImagePermission(this@WebBrowserActivity)
                }
            } else {
                requestImagePermission(this@WebBrowserActivity)
            }
            return true
        }
    }

    companion object {
        const val DEFAULT_MODE = 0

        /** The URL with its query kept and the encoded r added to it, before any fragment. */
        @JvmStatic
        fun buildBaseUrl(originUrl: String?, r: String): String {
            if (TextUtils.isEmpty(originUrl)) {
                return ""
            }

            // URI.create throws IllegalArgumentException on malformed syntax, so a bad URL fails
            // here before anything is built. Its result is not kept.
            URI.create(originUrl)
            val originalUri = Uri.parse(originUrl)
            val builder = StringBuilder()
            builder.append(originalUri.scheme)
            builder.append("://")
            builder.append(originalUri.host)
            // A port of -1 means none was given, so no port is written.
            if (originalUri.port != -1) {
                builder.append(":")
                builder.append(originalUri.port)
            }
            val path = originalUri.path
            if (!TextUtils.isEmpty(path)) {
                builder.append(path)
            }
            // The "?" is always written, and any existing encoded query follows it with "&". For
            // example, path /p with no query gives /p?r=x, while query x=1 gives /p?x=1&r=x.
            builder.append("?")
            originalUri.encodedQuery?.let { builder.append(it).append("&") }
            builder.append("r=").append(r)
            // Uri.getFragment returns the decoded fragment, and that decoded form is what gets
            // appended.
            val fragment = originalUri.fragment
            if (!TextUtils.isEmpty(fragment)) {
                builder.append("#")
                builder.append(fragment)
            }
            return builder.toString()
        }

        /**
         * Asks for CAMERA permission and passes the outcome to a
         * WebBrowserCameraPermissionListener built for this activity.
         */
        @JvmStatic
        fun requestCameraPermission(activity: WebBrowserActivity) {
            val permissionHelper = PermissionHelper(activity)
            permissionHelper.addPermission(Manifest.permission.CAMERA)
            permissionHelper.request(WebBrowserCameraPermissionListener(activity))
        }

        /**
         * Asks for READ_MEDIA_IMAGES and passes the outcome to a
         * WebBrowserGalleryPermissionListener built for this activity.
         */
        @JvmStatic
        fun requestImagePermission(activity: WebBrowserActivity) {
            val permissionHelper = PermissionHelper(activity)
            permissionHelper.addPermission(Manifest.permission.READ_MEDIA_IMAGES)
            permissionHelper.request(WebBrowserGalleryPermissionListener(activity))
        }
    }
}
