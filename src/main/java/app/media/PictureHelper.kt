/*
 * Opens the picture selector for one image from the gallery or the camera, wiring in the crop and
 * compress engines, and turns a chosen LocalMedia into a file path. The companion exposes one
 * lazily created, synchronized instance through getInstance, and both open methods pass the
 * caller's lambda to OnResultCallback to receive the selection.
 */
package app.media

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.util.SessionStore
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import com.sollenix.salviaplus.MyApplication
import com.yalantis.ucrop.UCrop

//打开图片选择
class PictureHelper private constructor() {

    companion object {
        //线程安全单例模式
        @get:JvmName("lazyInstance") private val instance: PictureHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PictureHelper() }

        fun getInstance(): PictureHelper = instance
    }

        /**
         * Prefers the compressed path; otherwise a path starting with "content:" is resolved to a
         * file path by PictureFileUtils using the application context, and any other path, or an
         * empty one, falls back to realPath.
         */
        fun resolveFilePath(media: LocalMedia): String {
            var path = ""
            if (!TextUtils.isEmpty(media.compressPath)) {
                path = media.compressPath
            } else if (!TextUtils.isEmpty(media.path)) {
                //进行路径转换
                if (media.path.startsWith("content:")) {
                    val uri = Uri.parse(media.path)

                    path = PictureFileUtils.getPath(MyApplication.getInstance(), uri)
                } else {
                    path = media.realPath
                }
            } else {
                path = media.realPath
            }

            return path
        }

        /**
         * Unlike openCamera2 this also sets ImageLoader as the image engine for the album grid,
         * and its callback may return any value.
         */
        fun openGallery2(context: FragmentActivity, onResult: (ArrayList<LocalMedia?>?) -> Any?) {
            PictureSelector.create(context as Context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageLoader)
                .setCropEngine(CropEngine(UCrop.Options()))  //可对图片进行裁切
                .setCompressEngine(ImageCompressEngine())   //可对原图进行压缩
                .isDisplayCamera(false)     //相册列表列 是否首位显示拍摄按钮
                .setMaxSelectNum(1) //设置单选
                .isGif(false)   //是否支持gif选择
                .setLanguage(if (SessionStore.getLocaleLanguage().contains("es")) 8 else 2)
                .forResult(OnResultCallback(onResult))
        }

        //拍照
        fun openCamera2(context: FragmentActivity, onResult: (ArrayList<LocalMedia?>?) -> Unit) {

            // Capture goes through the same crop and compress engines, so the returned media can
            // carry a compressPath for resolveFilePath to prefer.
            PictureSelector.create(context as Context)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(CropEngine(UCrop.Options()))
                .setCompressEngine(ImageCompressEngine())
                .setLanguage(if (SessionStore.getLocaleLanguage().contains("es")) 8 else 2)
                .forResult(OnResultCallback(onResult))
        }
}
