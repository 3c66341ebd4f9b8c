/*
 * Kotlin one-argument callback whose behaviour depends on the type given at construction, and
 * which returns null in every branch. Type 0 sends a chat message through the fragment's
 * rtcManager. Type 1 takes a picked media list, resolves the first item's file path and uploads it
 * as an image message. Any other type receives a reason string and, on "agora_is_logout", tells
 * the user about the login elsewhere and leaves the room.
 */
package app.listeners2;

import android.text.TextUtils;

import app.util.LiveChatManager;

import com.luck.picture.lib.entity.LocalMedia;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import java.util.ArrayList;

import app.media.PictureHelper;
import kotlin.jvm.functions.Function1;

/**
 * 直播事件回调监听
 */
public final class LiveChannelEventCallback implements Function1 {
    public final LiveChannelFragment fragment;
    public final int type;

    public LiveChannelEventCallback(LiveChannelFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0 -> {
                LiveMsgEntity item = (LiveMsgEntity) obj;
                // Nothing is sent once the activity is gone or finishing; a null item or missing
                // rtcManager is also skipped.
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
                    return null;
                if (fragment.rtcManager != null && item != null)
                    fragment.rtcManager.sendMessage(item);
                return null;
            }
            case 1 -> {
                ArrayList<LocalMedia> localMediaList = (ArrayList<LocalMedia>) obj;
                if (localMediaList != null && !localMediaList.isEmpty()) {
                    // Only the first picked item is used, and its path is stored on the fragment
                    // before the upload is started.
                    fragment.localImagePath = PictureHelper.Companion.getInstance().resolveFilePath(localMediaList.get(0));
                    fragment.uploadImageMessage();
                }
                return null;
            }
            default -> {
                String reason = (String) obj;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    // isEmpty also covers a null reason, so equals is never called on null; other
                    // reasons are ignored.
                    if (!TextUtils.isEmpty(reason) && reason.equals("agora_is_logout")) {
                        LiveChatManager.showToast(fragment.getActivity().getString(R.string.str_logged_in_via_elsewhere));
                        // Hangup reason 5 is stored on the fragment before exitRoom is called with
                        // "rtm_logout".
                        fragment.hangupReason = 5;
                        fragment.exitRoom("rtm_logout");
                    }
                }

                return null;
            }
        }
    }
}
