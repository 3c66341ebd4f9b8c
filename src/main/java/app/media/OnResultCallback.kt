package app.media

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Hands the media PictureSelector returns (camera or gallery) to onResult. A cancel passes
 * nothing on.
 */
class OnResultCallback(private val onResult: (ArrayList<LocalMedia?>?) -> Any?) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: ArrayList<LocalMedia?>?) {
        onResult.invoke(result)
    }

    override fun onCancel() {
    }
}
