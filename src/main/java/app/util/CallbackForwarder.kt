/*
 * Passes each upload event on to an optional delegate, printing an error's stack trace before
 * forwarding it; with a null delegate every event is dropped.
 */
package app.util

import api.ApiException2
import callback.DataCallback
import com.sollenix.salviaplus.api.resp.QiniuUploadResp

class CallbackForwarder(val delegate: DataCallback<QiniuUploadResp>?) :
    DataCallback<QiniuUploadResp> {

    override fun onSuccess(result: QiniuUploadResp) {
        delegate?.onSuccess(result)
    }

    override fun onError(error: ApiException2) {
        error.printStackTrace()
        delegate?.onError(error)
    }

    override fun onStart() {
        delegate?.onStart()
    }
}
