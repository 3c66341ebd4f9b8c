/*
 * Builds storage object keys and uploads files to Qiniu, reporting through a DataCallback.
 * uploadAvatar and uploadForumImage reject an empty path, call onStart, and use SessionStore's
 * cached token for their upload type when it validates. Otherwise they request a new token from
 * the server: the avatar path caches it and calls itself again, and the forum path hands it to
 * TokenUploadRetryCallback. With a token they build a key and reach uploadToQiniu. uploadToQiniu
 * attaches key, token, local id, uid and a hashed secret as parameters, then gives the file to
 * UploadManager.
 */
package app.util

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import callback.DataCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.QiniuUploadResp
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import parser.ChatWelfareParser
import java.io.File
import java.util.HashMap
import java.util.Locale
import java.util.Random
import org.json.JSONException

/**
 * Builds storage object keys and sends files through Qiniu's UploadManager.
 */
object ImageUploader {

    /**
     * A key is an optional "forum/" prefix, the URL-safe unpadded Base64 of the uid, a slash, a
     * per-type name and the extension. For example, type 0, uid "42" and path "a/b.png" give
     * "NDI/" plus the Base64 of "s_<millis>_<0..9999>" plus ".png".
     */
    @JvmStatic
    fun buildObjectKey(uploadType: Int, uid: String, originFilePath: String): String {
        val objectKeySb = StringBuilder()
        if (uploadType == 7 || uploadType == 8) {
            objectKeySb.append("forum/")
        }
        objectKeySb.append(
            Base64.encodeToString(
                uid.toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )
        )
        objectKeySb.append("/")
        val rdm = Random().nextInt(10000)
        when (uploadType) {
            0 -> objectKeySb.append(
                Base64.encodeToString(
                    ("s_" + System.currentTimeMillis() + "_" + rdm).toByteArray(),
                    Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
                )
            )

            1 -> objectKeySb.append(Base64.encodeToString(
                ("w_" + System.currentTimeMillis() + "_" + rdm).toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            ))

            2 -> objectKeySb.append(Base64.encodeToString(
                ("c_" + System.currentTimeMillis() + "_" + rdm).toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            ))

            3 -> objectKeySb.append(Base64.encodeToString(
                ("g_" + System.currentTimeMillis() + "_" + rdm).toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            ))

            4 -> objectKeySb.append(Base64.encodeToString(
                ("h_" + System.currentTimeMillis() + "_" + rdm).toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            ))

            7, 8 -> objectKeySb.append(Base64.encodeToString(
                ("f_" + System.currentTimeMillis() + "_" + rdm).toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            ))

            9 -> objectKeySb.append(Base64.encodeToString(
                ("a_" + System.currentTimeMillis() + "_" + rdm).toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            ))

            // Type 10 uses the path itself as the name, with each "timestamp" replaced by the time
            // in hundredths of a second (123456 ms gives 12345).
            10 -> objectKeySb.append(
                originFilePath.replace(
                    "timestamp",
                    (System.currentTimeMillis() / 10).toString() + ""
                )
            )

            11 -> objectKeySb.append(Base64.encodeToString(
                ("cf_" + System.currentTimeMillis() + "_" + rdm).toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            ))
        }
        // The extension runs from the last dot, dot included. A path with no dot makes lastIndexOf
        // return -1, substring throw, and "jpg" be appended without a dot.
        try {
            val subString = originFilePath.substring(originFilePath.lastIndexOf("."))
            objectKeySb.append(subString)
        } catch (e: Exception) {
            objectKeySb.append("jpg")
        }

        return objectKeySb.toString()
    }

    /**
     * Takes the file name between the last slash and the last dot and replaces "channel" with the
     * channel. For example, "/x/app_channel_1.log" with "gp" gives "app_gp_1.log". An empty
     * channel removes "channel_" instead, giving "app_1.log". The name needs a dot after its last
     * slash, or substring throws.
     */
    fun buildLogKey(channel: String, originFilePath: String): String {
        val objectKeySb = StringBuilder()
        val transFileName =
            originFilePath.substring(originFilePath.lastIndexOf("/") + 1, originFilePath.lastIndexOf("."))
        if (TextUtils.isEmpty(channel)) {
            objectKeySb.append(transFileName.replace("channel_", channel))
        } else {
            objectKeySb.append(transFileName.replace("channel", channel))
        }
        try {
            val subString = originFilePath.substring(originFilePath.lastIndexOf("."))
            objectKeySb.append(subString)
        } catch (e: Exception) {
            objectKeySb.append("log")
        }

        return objectKeySb.toString()
    }

    fun uploadFile (
        context: Context,
        callback: DataCallback<QiniuUploadResp>?,
        token: String?,
        objectKey: String?,
        filePath: String?
    ) {
        // The local id is the path's hash code, so the same path always sends the same x:localid.
        uploadToQiniu(context, token, objectKey, filePath, "" + filePath.hashCode(), callback)
    }

    @SuppressLint("StringFormatInvalid")
    @JvmStatic
    fun uploadToQiniu (
        context: Context,
        token: String?,
        objectKey: String?,
        filePath: String?,
        localId: String,
        callback: DataCallback<QiniuUploadResp>?
    ) {
        val params = HashMap<String?, String?>()
        params["key"] = objectKey
        params["token"] = token
        // Entries starting with "x:" are Qiniu custom variables sent along with the file.
        params["x:localid"] = localId
        params["x:uid"] = SessionStore.getUid()
        // The secret is the lowercase MD5 of a fixed salt followed by the stored "token"
        // preference.
        params["x:secret"] = md5("YOUR_UPLOAD_SALT" + PrefsManager.getInstance().getString("token")).lowercase(Locale.getDefault())
        // The type follows only the suffix, so a ".png" is still sent as image/jpeg. A null path
        // throws here.
        val mime = if (filePath!!.endsWith("mp3")) {
            "audio/mp3"
        } else if (filePath.endsWith("log")) {
            "log/text"
        } else "image/jpeg"
        // true turns on the SDK's CRC check; no progress handler or cancel signal is given.
        val opt = UploadOptions(params, mime, true, null, null)
        // The SDK checks the arguments and the token, and sends the file as one form upload or in
        // parts by its size. The completion runs on the main thread: the JSON Qiniu returns
        // becomes the QiniuUploadResp, and a failure reports Qiniu's error text.
        val cbk = UpCompletionHandler { _, info, response ->
            if (info.isOK && response != null) {
                callback?.onSuccess(Gson().fromJson(response.toString(), QiniuUploadResp::class.java))
            } else {
                callback?.onError(ApiException2(info.error ?: context.getString(R.string.io_error)))
            }
        }
        UploadManager().put(File(filePath), objectKey, token, cbk, opt)
    }

    fun uploadAvatar(context: Context, filePath: String?, callback: DataCallback<QiniuUploadResp>?) {
        // An empty path reports an error before onStart, so the caller never sees a start.
        if (TextUtils.isEmpty(filePath)) {
            callback?.onError(ApiException2(context.resources.getString(R.string.error_file_path_invalid)))
            return
        }
        callback?.onStart()
        MyApplication.getInstance()
        // Tokens are cached per upload type; 5 is the avatar slot and is the same number used when
        // the token is saved below.
        val tokenResp = SessionStore.getUploadToken(5)
        if (tokenResp.validate()) {
            var uid = SessionStore.getUid()
            if (TextUtils.isEmpty(uid)) {
                // Without a uid, keys are built under "0000".
                uid = "0000"
            }
            val objectKey = buildObjectKey(5, uid, filePath!!)
            uploadFile(context, callback, tokenResp.uploadToken, objectKey, filePath)
        } else {
            // Requests a token with the "static" payload, caches it in slot 5, and calls
            // uploadAvatar again, which runs onStart a second time.
            val apiClient = ApiClient(0)
            val req = JsonPayloadUtils.build("static")
            apiClient.service.getUploadToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<Any>() {
                    override fun onStart() {}
                    override fun handleResult(o: Any) {
                        val jsonObject = o as JsonObject
                        val uploadTokenResp = try {
                            ChatWelfareParser()
                            ChatWelfareParser.parseUploadToken(jsonObject.toString())
                        } catch (e: JSONException) {
                            // A parse failure is rethrown unchecked rather than passed to
                            // handleError.
                            throw RuntimeException(e)
                        }
                        SessionStore.saveUploadToken(uploadTokenResp, 5)
                        uploadAvatar(context, filePath, callback)
                    }

                    override fun handleError(d: ApiException2) {
                        callback?.onError(d)
                    }
                })
        }
    }

    /**
     * Follows uploadAvatar's flow with token slot 7 and the "forum" payload, but keeps the
     * caller's localId and builds a "forum/" key.
     */
    @JvmStatic
    fun uploadForumImage(context: Context, callback: DataCallback<QiniuUploadResp>?, filePath: String?, localId: String) {
        if (TextUtils.isEmpty(filePath)) {
            callback?.onError(ApiException2(context.resources.getString(R.string.error_file_path_invalid)))
            return
        }
        callback?.onStart()
        MyApplication.getInstance().applicationContext
        val tokenResp = SessionStore.getUploadToken(7)
        if (tokenResp.validate()) {
            var uid = SessionStore.getUid()
            if (TextUtils.isEmpty(uid)) {
                uid = "0000"
            }
            val objectKey = buildObjectKey(7, uid, filePath!!)
            uploadToQiniu(context, tokenResp.uploadToken, objectKey, filePath, localId, callback)
        } else {
            val apiClient = ApiClient(0)
            val req = JsonPayloadUtils.build("forum")
            apiClient.service.getUploadToken(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TokenUploadRetryCallback(context, callback, filePath, localId))
        }
    }
}
