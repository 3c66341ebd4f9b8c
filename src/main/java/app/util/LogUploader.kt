/*
 * Copies the on-disk rtm and rtc logs into per-user, per-action files and uploads each copy. Once
 * an upload succeeds, both the log and its copy are deleted. Each upload first tries an upload
 * token cached in the default prefs under the _log keys. If that token fails validate() or belongs
 * to another uid, a new token is requested on an IO thread, and the reply goes to UploadCallback
 * on the main thread together with the forwarder, uid, action and copy path. Errors are printed by
 * CallbackForwarder and otherwise ignored.
 */
package app.util

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import api.ApiClient
import api.ApiException2
import callback.DataCallback
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.QiniuUploadResp
import com.sollenix.salviaplus.api.resp.UploadTokenResp
import android.text.TextUtils
import java.io.File

object LogUploader {

    /**
     * Both paths are computed once, on first use of the object, under the app's internal files
     * directory.
     */
    val rtmLogPath: String = MyApplication.getInstance().filesDir.absolutePath +
            File.separator + "sollenix/agora" + File.separator + "rtm.log"

    val rtcLogPath: String = MyApplication.getInstance().filesDir?.absolutePath +
            File.separator + "sollenix/agora" + File.separator + "rtc.log"

    /**
     * A null action uploads nothing. Otherwise the rtm log is handled before the rtc log, each on
     * its own, so a missing rtm file does not stop the rtc upload.
     */
    fun appendLog(action: String?) {
        val rtmLogFile = File(rtmLogPath)
        val rtcLogFile = File(rtcLogPath)
        action?.let { uploadLog(rtmLogFile, it, "rtm") }
        action?.let { uploadLog(rtcLogFile, it, "rtc") }
    }

    /**
     * If origin is not an existing regular file, the method does nothing. Example: uid 42, action
     * "exit" and module "rtc" copy the log to filesDir/42_exit_rtc.log and upload that copy.
     */
    fun uploadLog(origin: File, action: String, module: String) {
        if (origin.isFile) {
            val path = MyApplication.getInstance().filesDir?.absolutePath +
                    File.separator + SessionStore.uid + "_" + action + "_" + module + ".log"
            val copyLog = File(path)
            // An existing copy is replaced with the current log, so a repeat call with the same
            // uid, action and module sends the current log, not the older copy.
            if (!copyLog.exists() || copyLog.isFile) {
                if (origin.isDirectory) {
                    if (!copyLog.mkdirs()) {
                        throw FileSystemException(
                            origin,
                            copyLog,
                            "Failed to create target directory."
                        )
                    }
                } else {
                    copyLog.parentFile?.mkdirs()
                    // overwrite = true lets a copy left by an earlier failed attempt be replaced,
                    // instead of copyTo throwing because the target exists.
                    origin.copyTo(copyLog, overwrite = true)
                }
            }
            val logPath = copyLog.absolutePath
            val callback = object : DataCallback<QiniuUploadResp> {

                // The source log is removed as well, so later calls for this module find no file
                // and send nothing until the log is written again.
                override fun onSuccess(result: QiniuUploadResp) {
                    result.getUrl()
                    // On error nothing is deleted, so the copy stays on disk and the next call for
                    // the same action refreshes it from the log and sends it again.
                    origin.delete()
                    copyLog.delete()
                }

                override fun onError(error: ApiException2) {
                }

                override fun onStart() {
                    //上传开始
                }
            }
            val appContext = MyApplication.getInstance().applicationContext
            val uploadCallback = CallbackForwarder(callback)
            if (TextUtils.isEmpty(logPath)) {
                uploadCallback.onError(ApiException2(appContext.resources.getString(R.string.io_error)))
            }
            uploadCallback.onStart()
            // The owner check uses the account info's uid, parsed to Int and turned back into
            // text, while the copy's file name used SessionStore.uid directly.
            val uid = SessionStore.getUserAccountInfo().uid.toString()
            var qiniuResp: UploadTokenResp? = UploadTokenResp()
            qiniuResp?.setUpload_token(PrefsManager.getDefault().getString("uploadToken_log"))
            qiniuResp?.expires = PrefsManager.getDefault().getLong("uploadExpires_log", -1L)
            qiniuResp?.action = PrefsManager.getDefault().getString("uploadAction_log")
            qiniuResp?.uid = PrefsManager.getDefault().getString("uploadUid_log")
            // The token must pass validate() and its stored uid must equal the current user's, so
            // a token saved under another account is not reused.
            val valid = qiniuResp != null && qiniuResp!!.validate() && qiniuResp!!.uid == uid
            if (valid) {
                // The object key is built from the action and the copy's path, and the copy, not
                // the original log, is the file that is sent.
                ImageUploader.uploadFile(
                    appContext,
                    uploadCallback,
                    qiniuResp!!.uploadToken,
                    ImageUploader.buildLogKey(action, logPath),
                    logPath
                )
            } else {
                // no valid cached token: request a new one, then upload
                ApiClient(0).service.getUploadToken(JsonPayloadUtils.build("rtclog"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    ).subscribe(UploadCallback(appContext, uploadCallback, uid, action, logPath))
            }
        }

    }

}
