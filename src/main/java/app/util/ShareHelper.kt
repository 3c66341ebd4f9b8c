/*
 * Holds share helpers. One maps a user id to one of 32 numbered default avatar images, one hands
 * out a shared instance created on first use, and one opens a system chooser to share a PNG image.
 */
package app.util

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.sollenix.salviaplus.R

class ShareHelper {
    companion object {
        private var instance: ShareHelper? = null
        @JvmStatic
        fun avatarUrlFor(uid: String?): String {
            if(uid == null || TextUtils.isEmpty(uid) || uid.length < 2) return "https://static.cdn.example/uploads/image/avatar/dAvatar01.jpg"
            return try {
                val index = uid.substring(uid.length - 2, uid.length).toInt(radix = 16)
                // The last two characters, read as hex, give 0..255. For example, an ending of 1f
                // gives 31, 31 % 32 = 31, and +1 = 32, so avatar 32 is picked. Null, short or
                // non-hex ids fall back to avatar 01.
                val ind = Math.abs(index.rem(32)) + 1
                "https://static.cdn.example/uploads/image/avatar/dAvatar${if (ind < 10) "0$ind" else ind.toString()}.jpg"
            } catch (ex: Exception) {
                "https://static.cdn.example/uploads/image/avatar/dAvatar01.jpg"
            }
        }

        @JvmStatic
        fun getInstance(): ShareHelper {
            // The instance is created on the first call and reused on every later call.
            if(instance == null) instance = ShareHelper()
            return instance!!
        }

        /**
         * 分享图片
         */
        @JvmStatic
        fun shareImage(context: AppCompatActivity, uri: Uri, resultCode: Int) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "image/png"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // The chooser's result comes back to the given activity under resultCode.
            context.startActivityForResult(
                Intent.createChooser(shareIntent,
                    context.resources.getString(R.string.share_to)),
                resultCode)
        }
    }
}
