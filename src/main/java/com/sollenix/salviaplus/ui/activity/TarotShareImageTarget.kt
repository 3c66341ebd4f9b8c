/*
 * A Glide target for the tarot share image. Once the image loads, the saved file path is stored in
 * the activity's pendingText and shared as a URI with the activity's daily request code. When no
 * path comes back, a message is shown instead.
 */
package com.sollenix.salviaplus.ui.activity

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import app.media.UriHelper
import app.util.ShareHelper
import app.util.TarotImageSaver
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import java.io.File

/**
 * Receives the loaded tarot-card image, saves it via [TarotImageSaver] and hands the saved
 * file to the share sheet.
 */
class TarotShareImageTarget(
    private val activity: TarotSignActivity,
    private val detail: TarotDetailResp
) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The image may arrive after the activity has started finishing; in that case it is
        // neither saved nor shared.
        if (!activity.isFinishing) {
            // The drawable must be a BitmapDrawable, or the cast throws before anything is saved.
            activity.pendingText = TarotImageSaver.saveTarotImage(activity, (resource as BitmapDrawable).bitmap, detail, resource)
            if (!TextUtils.isEmpty(activity.pendingText)) {
                // The path is read back from the activity field set just above, so later shares
                // see the same pendingText.
                val path = activity.pendingText
                val uri = Uri.parse(UriHelper.fromFile(if (path != null) File(path) else null))
                ShareHelper.shareImage(activity, uri, activity.dailyRequestCode)
            } else {
                activity.showMessage("El enlace para compartir está vacío")
            }
        }
    }

    /**
     * Left empty because this target draws nothing into a view.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
