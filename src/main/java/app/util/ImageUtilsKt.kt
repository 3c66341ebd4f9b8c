/*
 * Image helpers: loadAvatar looks up an account's user info and loads its avatar with Glide,
 * loadImage loads a URL with placeholder and error drawables, and md5 hashes a string to lowercase
 * hex.
 */
package app.util

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

fun MyCircleImageView.loadAvatar(account: String) {
    // Any lookup or load failure, including missing user info, is swallowed and leaves the view
    // unchanged.
    try {
        val nimUserInfo: UserInfo = NIMClient.getService(UserService::class.java).getUserInfo(account)
        if (nimUserInfo.avatar != null) {
            Glide.with(context).load(nimUserInfo.avatar).centerCrop().into(this)
        }
    } catch (ignored: Exception) {

    }

}

fun AppCompatImageView.loadImage(imageUrl: String) {
    Glide.with(context)
        .load(imageUrl)
        .placeholder(2131100708)
        .error(2131099681)
        .centerCrop()
        .into(this)
}

fun md5(inputString: String): String {
    return try {
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        digest.update(inputString.toByteArray())
        val messageDigest: ByteArray? = digest.digest()
        val hexString = StringBuilder()
        for (aMessageDigest in messageDigest!!) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 and gives
            // "ff"; the loop below pads single digits such as "a" to "0a".
            var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
            while (h.length < 2) h = "0$h"
            hexString.append(h)
        }
        hexString.toString()
    } catch (e: NoSuchAlgorithmException) {
        ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
