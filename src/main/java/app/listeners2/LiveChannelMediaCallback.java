/*
 * Kotlin one-argument callback that returns null in every branch, with its behaviour set by the
 * type given at construction. Type 0 takes a chat message, gives it the host's avatar, and fills
 * in the host's nickname only when the name is empty. It then sends the message through rtcManager
 * and queues SwitchTask kind 28 with the item on the main thread. Any other type resolves the
 * first picked media file and uploads it as an image message.
 */
package app.listeners2;

import android.text.TextUtils;

import app.dispatch.SwitchTask;
import app.media.PictureHelper;

import com.luck.picture.lib.entity.LocalMedia;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * 媒体回调事件的监听
 */
public final class LiveChannelMediaCallback implements Function1 {
    public final LiveChannelFragment fragment;
    public final int type;

    public LiveChannelMediaCallback(LiveChannelFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0 -> {
                LiveMsgEntity item = (LiveMsgEntity) obj;
                // Nothing happens once the activity is gone or finishing; a null item or missing
                // rtcManager is also skipped.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
                    return null;
                if (fragment.rtcManager != null && item != null) {
                    item.setAvatar(fragment.hostUserResp.getAvatar());
                    if (TextUtils.isEmpty(item.getName()))
                        item.setName(fragment.hostUserResp.getNickname());
                    // The message goes out before the local task is queued, and that task gets the
                    // same, already filled item.
                    fragment.rtcManager.sendMessage(item);
                    fragment.runOnMainThread(new SwitchTask(28, fragment, item));
                }
                return null;
            }
            default -> {
                ArrayList<LocalMedia> localMediaList = (ArrayList<LocalMedia>) obj;
                if (localMediaList != null && !localMediaList.isEmpty()) {
                    // Only the first picked item is used; its path must be stored before
                    // uploadImageMessage runs.
                    fragment.localImagePath = PictureHelper.Companion.getInstance().resolveFilePath(localMediaList.get(0));
                    fragment.uploadImageMessage();
                }
                return null;
            }
        }
    }
}
