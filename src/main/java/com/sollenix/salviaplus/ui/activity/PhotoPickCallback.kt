package com.sollenix.salviaplus.ui.activity

import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import app.media.PictureHelper

class PhotoPickCallback(val activity: PerfectUserInfoActivity) : (ArrayList<LocalMedia?>?) -> Unit {
    override fun invoke(list: ArrayList<LocalMedia?>?) {
        list?.forEach {
            var realPath: String? = null
            if (it != null) {
                realPath = PictureHelper.getInstance().resolveFilePath(it)
            }
            val concatStrings: String = "file://$realPath"
            // Each item replaces the previous photo, so after a multi-item pick the last item is
            // kept.
            activity.person.setPhoto(concatStrings)
            if (!activity.isDestroyed()) {
                Glide.with(activity).load(concatStrings).into(activity.binding.avatarImage)
            }
        }
    }
}
