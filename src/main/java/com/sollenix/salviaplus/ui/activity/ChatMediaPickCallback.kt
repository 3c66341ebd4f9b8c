/*
 * Receives media picked from the gallery and sends each item as a chat image message, one send per
 * item.
 */
package com.sollenix.salviaplus.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import app.media.PictureHelper

class ChatMediaPickCallback(
    private val activity: NewImChatActivity
) : (ArrayList<LocalMedia?>?) -> Unit {

    override fun invoke(mediaList: ArrayList<LocalMedia?>?) {
        if (mediaList == null) {
            return
        }

        for (media in mediaList) {
            if (media == null) {
                continue
            }

            // Null entries are skipped before this, and any item whose file path does not resolve
            // is not sent.
            val filePath = PictureHelper.getInstance().resolveFilePath(media)
            if (filePath != null) {
                activity.sendImageMessage(filePath)
            }
        }
    }
}
