/*
 * Sends each picked media item as an image message, in list order. A null list, null entries and
 * items whose file path PictureHelper cannot resolve are all skipped, without stopping the rest.
 */
package com.sollenix.salviaplus.ui.activity

import app.media.PictureHelper
import com.luck.picture.lib.entity.LocalMedia

class SelectedMediaCallback(private val activity: NewImChatActivity) : (Any?) -> Unit {
    override fun invoke(selection: Any?) {
        val mediaList = selection as java.util.ArrayList<LocalMedia?>?
        if (mediaList != null) {
            for (media in mediaList) {
                if (media != null) {
                    val filePath = PictureHelper.getInstance().resolveFilePath(media)
                    if (filePath != null) activity.sendImageMessage(filePath)
                }
            }
        }
    }
}
