/*
 * Observes a log upload-token request. A result is parsed into a token tagged with the given uid,
 * and its fields are saved under "_log" preference keys. A log key is then built from channel and
 * path, and the file is uploaded through ImageUploader.uploadFile. Request errors go to the
 * callback, while parse errors are rethrown unchecked.
 */
package app.util

import android.content.Context
import androidx.annotation.NonNull
import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import org.json.JSONException
import parser.ChatWelfareParser

class UploadCallback(
    private val context: Context,
    private val callback: CallbackForwarder?,
    private val uid: String,
    private val channel: String,
    private val filePath: String
) : ApiObserver<Any>() {
    override fun onStart() {}
    override fun handleResult(@NonNull o: Any) {
        val jsonObject = o as JsonObject
        val uploadTokenResp = try {
            ChatWelfareParser()
            ChatWelfareParser.parseUploadToken(jsonObject.toString())
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        uploadTokenResp.uid = uid
        PrefsManager.getInstance().putString("uploadToken_log", uploadTokenResp.uploadToken)
        // putLong takes the value first and the key second, the reverse of putString.
        PrefsManager.getInstance().putLong(uploadTokenResp.expires, "uploadExpires_log")
        PrefsManager.getInstance().putString("uploadAction_log", uploadTokenResp.action)
        PrefsManager.getInstance().putString("uploadUid_log", uploadTokenResp.uid)
        val token = uploadTokenResp.uploadToken
        val objectKey = ImageUploader.buildLogKey(channel, filePath)
        ImageUploader.uploadFile(context, callback, token, objectKey, filePath)
    }

    override fun handleError(@NonNull d: ApiException2) {
        callback?.onError(d)
    }
}
