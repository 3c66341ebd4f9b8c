/*
 * Hosts the JavaScript bridge methods that pages in the activity's WebView call, and the
 * image-picking flow behind chooseImage. Most bridge methods register a JsCallback under their own
 * name with registerCallback. That callback's onDone reads the JSON arguments and answers through
 * evaluate, with code 0 for success and 1 for failure. For chooseImage, the source the user picks
 * leads to an activity result. onActivityResult uses editMode and imagePath to either crop the
 * picture or pass it straight to SaveImageTask, which scales, saves and uploads it. onDestroy
 * clears main-looper handlers and tears down the WebView.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import bus.EventBus
import device.DeviceInfo2
import dialog.AlertDialogBuilder
import app.ui.MessageDialog
import app.util.BitmapUtils
import app.util.ImageUploader
import app.util.LoginHelper
import app.util.PrefsManager
import app.util.SessionStore
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.UserAccountInfo
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import unnamed.Utils
import unnamed.DispatchHandler

open class BaseJSActivity : JavaScriptToolsActivity() {

    /**
     * Path of the picture file read back for request codes 2 and 5. When it is null or empty, code
     * 5 always reports failure to chooseImage, and code 2 does so in edit mode.
     */
    var imagePath: String? = null

    /**
     * Set by chooseImage from its "edit" argument and kept until a later call passes "edit". When
     * true, picked images go through cropImage before saving; otherwise they are saved as they
     * are.
     */
    var editMode = false

    companion object {
        /**
         * Salted MD5 of the given text as lowercase hex.
         */
        @JvmStatic
        fun md5Hex(s: String): String {
            // The text is wrapped between a fixed prefix and suffix before hashing, so equal
            // inputs always give equal digests, but these differ from a plain MD5 of the text.
            val salted = Utils.concat("BR\$\$@", s, "YOUR_TOKEN_SALT")
            var digest: MessageDigest? = null
            try {
                digest = MessageDigest.getInstance("MD5")
                digest.reset()
                digest.update(salted.toByteArray(StandardCharsets.UTF_8))
            } catch (e: NoSuchAlgorithmException) {
                println("NoSuchAlgorithmException caught!")
                System.exit(-1)
            }
            // digest!! holds here because the catch branch ends the process.
            val bytes = digest!!.digest()
            val builder = StringBuilder()
            for (b in bytes) {
                // Masking with 0xff turns the signed byte into 0..255; for example, byte -1
                // becomes 255 and prints as "ff".
                val value = b.toInt() and 0xff
                // Values below 16 give a single hex digit, so a "0" is prepended (10 becomes
                // "0a"). Every byte thus adds two characters, and the 16-byte MD5 yields 32.
                if (Integer.toHexString(value).length == 1) {
                    builder.append("0")
                    builder.append(Integer.toHexString(value))
                } else {
                    builder.append(Integer.toHexString(value))
                }
            }
            return builder.toString()
        }
    }

    /**
     * Reads the image's size and derives an output size that keeps its aspect ratio within 400
     * pixels on each side. It then starts the system crop activity with request code 4, whose
     * result onActivityResult turns into a saved bitmap.
     */
    fun cropImage(uri: Uri) {
        val path = uri.path
        val opts = BitmapFactory.Options()
        // Only the bounds are decoded, so outWidth and outHeight are filled without loading any
        // pixels.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, opts)
        val width = opts.outWidth
        val height = opts.outHeight
        // scale is height over width. An 800x600 image gives 0.75 and fixedHeight 300, so the
        // output is 400x300. A 600x1200 image gives 2.0 and fixedHeight 800, which exceeds 400, so
        // outputY is 400 and outputX is 200.
        val scale = height.toFloat() / width
        val fixedWidth = 400
        val fixedHeight = (fixedWidth * scale).toInt()
        val outputX: Int
        val outputY: Int
        if (fixedHeight > 400) {
            outputY = 400
            outputX = (outputY / scale).toInt()
        } else {
            outputX = fixedWidth
            outputY = fixedHeight
        }

        val cropOpts = HashMap<String, Float>()
        cropOpts.put("scale", scale.toFloat())
        cropOpts.put("outputX", outputX.toFloat())
        cropOpts.put("outputY", outputY.toFloat())

        val intent = android.content.Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", cropOpts.get("scale") as Serializable?)
        intent.putExtra("outputX", cropOpts.get("outputX")!!.toInt())
        intent.putExtra("outputY", cropOpts.get("outputY")!!.toInt())
        // return-data asks the crop activity to put the bitmap in the result extras under "data",
        // which the request code 4 branch reads.
        intent.putExtra("return-data", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        startActivityForResult(intent, 4)
    }

    /**
     * Routes the image results of chooseImage. Codes 2 and 5 work from the file at imagePath, code
     * 3 from the content URI in data, and code 4 is the crop result started by cropImage. Each
     * success path ends in SaveImageTask, and each failure sends code 1 to the chooseImage
     * callback.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Outside edit mode the result code is not checked: if the file can't be decoded the
        // bitmap is null, and SaveImageTask reports the failure. In edit mode, cropping needs a
        // result of -1 (RESULT_OK) and a non-empty path.
        if (requestCode == 2) {
            if (!editMode) {
                try {
                    val bitmap = BitmapFactory.decodeFile(imagePath)
                    SaveImageTask().execute(bitmap)
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("chooseImage"), 1)
                }
            } else if (resultCode != -1 || TextUtils.isEmpty(imagePath)) {
                evaluate(null, getCallbackName("chooseImage"), 1)
            } else {
                cropImage(Uri.fromFile(File(imagePath)))
            }
        }
        if (requestCode == 3) {
            if (!editMode) {
                try {
                    // use closes the stream once it is decoded. A null data or URI throws, lands
                    // in the catch and reports code 1.
                    val bitmap = contentResolver.openInputStream(data!!.data!!).use { BitmapFactory.decodeStream(it) }
                    SaveImageTask().execute(bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                    evaluate(null, getCallbackName("chooseImage"), 1)
                }
            } else {
                if (data == null) {
                    evaluate(null, getCallbackName("chooseImage"), 1)
                } else {
                    cropImage(data.data!!)
                }
            }
        }
        if (requestCode == 4) {
            if (data != null) {
                val extras = data.extras
                if (extras != null) {
                    // The bitmap comes from the "data" extra requested through return-data. A
                    // missing entry gives null, which SaveImageTask turns into a failure report.
                    val bitmap = extras.getParcelable<Bitmap>("data")
                    SaveImageTask().execute(bitmap)
                } else {
                    evaluate(null, getCallbackName("chooseImage"), 1)
                }
            } else {
                evaluate(null, getCallbackName("chooseImage"), 1)
            }
        } else if (requestCode == 5) {
            // Unlike code 2, this branch ignores editMode and never crops; it only checks that
            // imagePath names an existing file.
            if (TextUtils.isEmpty(imagePath)) {
                evaluate(null, getCallbackName("chooseImage"), 1)
            } else {
                if (!File(imagePath).exists()) {
                    evaluate(null, getCallbackName("chooseImage"), 1)
                } else {
                    SaveImageTask().execute(BitmapFactory.decodeFile(imagePath))
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Drop pending messages of main-looper handlers held in fields of this class
        try {
            // getDeclaredFields returns only the fields declared by the runtime class itself, not
            // inherited ones. A Handler field in the concrete subclass is swept, but not one
            // declared in a superclass.
            val declaredFields = this.javaClass.getDeclaredFields()
            if (declaredFields != null && declaredFields.size > 0) {
                for (field in declaredFields) {
                    field.isAccessible = true
                    if (Handler::class.java.isAssignableFrom(field.type)) {
                        val handler = field.get(this) as Handler?
                        if (null != handler && handler.getLooper() === Looper.getMainLooper()) {
                            handler.removeCallbacksAndMessages(null)
                        }
                        field.isAccessible = false
                    }
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }


        val view = webView
        if (null != view) {
            // The WebView is detached from its parent before destroy, so the view tree no longer
            // references it.
            val parent = view.parent as ViewGroup?
            if (null != parent) {
                parent.removeView(view)
            }
            view.removeAllViews()
            view.destroy()
        }
        webView = null
        System.gc()
    }

    /**
     * On each resume, the page's onLifeCycle callback receives {"method":"onResume"} with code 0.
     */
    public override fun onResume() {
        super.onResume()
        var rootJson: JSONObject?
        try {
            rootJson = JSONObject()
            rootJson.put("errCode", 0)
            val jo = JSONObject()
            jo.put("method", "onResume")
            rootJson.put("ret", jo)
            evaluate(jo, getCallbackName("onLifeCycle"), 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    @JavascriptInterface
    public fun OIEvent(str: String) {
        // Reads eventId, category and params from the arguments and answers code 0, or code 1 if
        // parsing throws.
        registerCallback(decodeJson(str), "OIEvent", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                try {
                    val obj = decodeParams(str)
                    val eventId = obj.optString("eventId")
                    val category = obj.optString("category")
                    val paramObj = obj.optJSONObject("params")
                    val params = HashMap<String, String>()
                    // Each params value is read with optString, so numbers and nested objects
                    // become their string form.
                    if (paramObj != null) {
                        val keys = paramObj.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            params.put(key, paramObj.optString(key))
                        }
                    }
                    evaluate(null, getCallbackName("OIEvent"), 0)
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("OIEvent"), 1)
                }

            }
        })
    }

    @JavascriptInterface
    fun checkApi(str: String) {
        // Answers which bridge names this app supports. For {"params":["clip","foo"]}, with "clip"
        // listed in R.array.all_jsapi and "foo" not, the result is {"clip":1,"foo":0}. A missing
        // params array gives an empty object with code 0.
        registerCallback(decodeJson(str), "checkApi", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                try {
                    // Unlike the other methods, the name list is read from the raw JSON's "params"
                    // array through decodeJson rather than decodeParams.
                    val `object` = decodeJson(str)
                    val array = `object`.optJSONArray("params")
                    val jsonObject = JSONObject()
                    val strArray = resources.getStringArray(R.array.all_jsapi)
                    if (array != null) {
                        for (i in 0..array.length() - 1) {
                            val str = array.optString(i)
                            var isExist = false
                            for (`val` in strArray) {
                                if (`val`.equals(str)) {
                                    isExist = true
                                    break
                                }
                            }
                            jsonObject.put(str, if (isExist) 1 else 0)
                        }
                    }
                    evaluate(jsonObject, getCallbackName("checkApi"), 0)
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("checkApi"), 1)
                }

            }
        })
    }

    @JavascriptInterface
    fun openSysWeb(str: String) {
        registerCallback(decodeJson(str), "openSysWeb", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                try {
                    val obj = decodeParams(str)
                    val url = obj.optString("url")
                    if (!TextUtils.isEmpty(url)) {
                        val intent = Intent()
                        intent.setAction(android.content.Intent.ACTION_VIEW)
                        // setPackage limits the VIEW intent to this app's own components. If none
                        // of them handles the URL, startActivity throws and the callback gets code
                        // 1. An empty url opens nothing but still answers 0.
                        intent.setPackage(packageName)
                        intent.setData(Uri.parse(url))
                        startActivity(intent)
                    }
                    evaluate(null, getCallbackName("openSysWeb"), 0)
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("openSysWeb"), 1)
                }

            }
        })
    }

    @JavascriptInterface
    fun chooseImage(str: String) {
        // The answer to chooseImage is not sent here. It comes later from onActivityResult,
        // SaveImageTask or the upload callback.
        registerCallback(decodeJson(str), "chooseImage", object : PhotoDialog() {
            override fun onDone() {
                try {
                    val obj = decodeParams(str)
                    // Without "edit", the previous editMode stays in force. Parse errors are
                    // ignored, and the dialog is still shown.
                    if (obj.has("edit")) {
                        editMode = obj.optInt("edit") == 1
                    }
                } catch (e: Exception) {
                }
                // Two entries: take a photo, then pick from the album. The dialog's listener is a
                // DispatchHandler of kind 13 built with this callback.
                val cameraTxt = "拍照"
                val libraryTxt = "从相册选取"
                val items = arrayOfNulls<String>(2)
                items[0] = cameraTxt
                items[1] = libraryTxt
                val listener = DispatchHandler(this, 13)
                // The dialog is skipped when the activity is finishing, which leaves the
                // JavaScript side without an answer.
                if (!isFinishing) {
                    val builder = AlertDialogBuilder.AlertDialogBuilderInner(this@BaseJSActivity)
                    builder.titleText = "选择"
                    builder.itemsText = items
                    builder.itemIcons = null
                    builder.listener = listener
                    builder.build().show()
                }
            }
        })
    }

    @JavascriptInterface
    fun clip(str: String) {
        // Copies content to the clipboard, using the content as both label and text. An empty
        // content answers code 1 without touching the clipboard, and a non-empty toast is shown in
        // a MessageDialog.
        registerCallback(decodeJson(str), "clip", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                try {
                    val paramObj = decodeParams(str)
                    val content = paramObj.optString("content")
                    val toast = paramObj.optString("toast")
                    if (TextUtils.isEmpty(content)) {
                        evaluate(null, getCallbackName("clip"), 1)
                        return
                    }
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText(content, content))
                    if (!TextUtils.isEmpty(toast)) {
                        MessageDialog(this@BaseJSActivity, toast).show()
                    }
                    evaluate(null, getCallbackName("clip"), 0)
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("clip"), 1)
                }

            }
        })
    }

    @JavascriptInterface
    fun closeWeb(str: String) {
        // Not routed through registerCallback. It always sets RESULT_OK and finishes, even when
        // the arguments fail to parse; in that case the result intent carries no extras.
        val intent = Intent()
        try {
            var resultCode = 0
            val paramsJo = decodeParams(str)
            // IdCardCertify fields go into the result intent for the calling activity: resultCode
            // (default 0), errorMsg, and, from info, the name and the gender (default -1).
            if (paramsJo.has("IdCardCertify")) {
                val jo = paramsJo.optJSONObject("IdCardCertify")
                resultCode = jo.optInt("resultCode", 0)
                intent.putExtra("resultCode", resultCode)
                intent.putExtra("errorMsg", jo.optString("errorMsg"))
                if (jo.has("info")) {
                    val infoJo = jo.optJSONObject("info")
                    val name = infoJo.optString("name")
                    val gender = infoJo.optInt("gender", -1)
                    intent.putExtra("name", name)
                    intent.putExtra("gender", gender)
                }
            }
            if (paramsJo.has("payResult")) {
                val jo = paramsJo.optJSONObject("payResult")
                // Only resultCode 1 counts as success. A missing or any other value posts the
                // failure event.
                if (jo.optInt("resultCode") == 1) {
                    EventBus.post("paypal", "paypal_success")
                } else {
                    EventBus.post("paypal", "paypal_fail")
                }
            }
        } catch (e: Exception) {
        }

        this.setResult(Activity.RESULT_OK, intent)
        this@BaseJSActivity.finish()
    }

    @JavascriptInterface
    fun doShare(str: String) {
        registerCallback(decodeJson(str), "doShare", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                if (TextUtils.isEmpty(str)) {
                    evaluate(null, getCallbackName("doShare"), 1)
                }
            }
        })
    }

    @JavascriptInterface
    fun getUser(str: String) {
        // Sends uid as a string, the device udid, and a tok built as md5Hex of the uid followed by
        // the token (uid 42 with token "abc" hashes "42abc"). With no stored user, user!! throws
        // and the callback gets code 1.
        registerCallback(decodeJson(str), "getUser", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                val user: UserAccountInfo? = SessionStore.getUserAccountInfo()
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("uid", "" + user!!.uid)
                    jsonObject.put("tok", md5Hex("" + user.uid + user.token))
                    jsonObject.put("udid", DeviceInfo2.getUdid(applicationContext))
                    evaluate(jsonObject, getCallbackName("getUser"), 0)
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("getUser"), 1)
                }

            }
        })
    }

    @JavascriptInterface
    fun getAppConfig(str: String) {
        registerCallback(decodeJson(str), "getAppConfig", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                val key = DeviceInfo2.getAppKey(applicationContext)
                val udid = DeviceInfo2.getUdid(applicationContext)
                // Any locale tag containing "zh" maps to zh_CN; every other locale maps to en_US.
                val local = if (DeviceInfo2.getLocaleTag().contains("zh")) "zh_CN" else "en_US"
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("app_key", key)
                    jsonObject.put("app_udid", udid)
                    jsonObject.put("app_name", "salviaplus")
                    jsonObject.put("app_schema", "salviaplus")
                    // The API version is sent as the string "58", not as a number.
                    jsonObject.put("app_apiver", "58")
                    jsonObject.put("app_local", local)
                    evaluate(jsonObject, getCallbackName("getAppConfig"), 0)
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("getAppConfig"), 1)
                }

            }

        })
    }

    @JavascriptInterface
    fun signOut(str: String) {
        // Returns early if the activity is already finishing. Otherwise it removes the "version"
        // preference and starts GuideLoginActivity in a new task that clears the current one. It
        // then calls LoginHelper.logout if the activity still isn't finishing. No answer is sent
        // to JavaScript.
        registerCallback(decodeJson(str), "signOut", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                if (isFinishing) {
                    return
                }
                PrefsManager.instance().remove("version")
                val i = Intent()
                i.setClass(this@BaseJSActivity, GuideLoginActivity::class.java)
                i.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK or android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
                if (!isFinishing) {
                    LoginHelper.logout(this@BaseJSActivity)
                }
            }
        })
    }

    @JavascriptInterface
    fun umengEvent(str: String) {
        // Same flow as OIEvent, reading label and attributes instead of category and params.
        registerCallback(decodeJson(str), "umengEvent", object : JavaScriptToolsActivity.JsCallback {
            override fun onDone() {
                try {
                    val obj = decodeParams(str)
                    val eventId = obj.optString("eventId")
                    val label = obj.optString("label")
                    val attributes = obj.optJSONObject("attributes")
                    val params = HashMap<String, String>()
                    if (attributes != null) {
                        val keys = attributes.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            params.put(key, attributes.optString(key))
                        }
                    }
                    evaluate(null, getCallbackName("umengEvent"), 0)
                } catch (e: Exception) {
                    evaluate(null, getCallbackName("umengEvent"), 1)
                }

            }
        })
    }

    /**
     * The chooseImage callback, which shows the photo-source dialog; DispatchHandler kind 13 takes
     * the activity from it when a source is picked.
     */
    abstract inner class PhotoDialog : JavaScriptToolsActivity.JsCallback {
        /**
         * Gives code holding only the callback a way to reach the outer activity.
         */
        val activity: BaseJSActivity
            get() = this@BaseJSActivity
    }

    /**
     * Hands any WebView download URL to an ACTION_VIEW intent. Failures, such as no app for the
     * URL, are dropped without any JavaScript callback.
     */
    inner class DownloadStartListener : DownloadListener {
        override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
            try {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                this@BaseJSActivity.startActivity(intent)
            } catch (e: Exception) {
            }

        }

    }

    /**
     * 保存bitmap到本地目录
     */
    inner class SaveImageTask : AsyncTask<Bitmap, Void, String>() {
        /**
         * Runs off the main thread. A null bitmap answers code 1. Otherwise the image is scaled,
         * saved as a timestamped .png under salviaplus/images in the app's external files
         * directory, and passed to ImageUploader.uploadAvatar, whose callback reports the outcome.
         */
        public override fun doInBackground(vararg bitmaps: Bitmap?): String? {
            val bitmap = bitmaps[0]
            if (bitmap == null) {
                evaluate(null, getCallbackName("chooseImage"), 1)
            } else {
                val dirStr = """${getExternalFilesDir(null).toString()}/salviaplus/images"""
                val dir = File(dirStr)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // File names have one-second precision, so two saves in the same second share a
                // name.
                val toStr = Utils.joinPath(dirStr, "/", SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".png")
                try {
                    val outWidth = bitmap.getWidth().toFloat()
                    val outHeight = bitmap.getHeight().toFloat()
                    val sw = 640.0f / outWidth
                    val sh = 640.0f / outHeight
                    var scale: Float
                    // The larger ratio makes the shorter side 640. For 1280x960, sw is 0.5 and sh
                    // about 0.667, so scale is 0.667, giving about 853x640 if scaleBitmap
                    // multiplies both sides by it. A 320x240 image is enlarged by about 2.667.
                    if (sw > sh) {
                        scale = sw
                    } else {
                        scale = sh
                    }
                    val scaled = BitmapUtils.scaleBitmap(bitmap, scale)
                    BitmapUtils.saveBitmap(scaled, toStr)
                    ImageUploader.uploadAvatar(this@BaseJSActivity, toStr, ChooseImageUploadCallback(this@BaseJSActivity))
                } catch (e: IOException) {
                    e.printStackTrace()
                    evaluate(null, getCallbackName("chooseImage"), 1)
                }

            }
            // Always returns null; results reach JavaScript only through evaluate and the upload
            // callback.
            return null
        }

        public override fun onPreExecute() {
            super.onPreExecute()
        }

        public override fun onPostExecute(aVoid: String?) {
            super.onPostExecute(aVoid)
        }
    }
}
