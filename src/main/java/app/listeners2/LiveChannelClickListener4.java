/*
 * Handles taps on the live-channel function icons, picking its behaviour from the action number
 * fixed at construction and reading and writing the given fragment's fields directly. Action 0
 * scrolls the message list to the newest entry. Action 1 either opens the queue popup or builds
 * and shows a full-screen leave dialog with both avatars and a price line. Action 2 marks a follow
 * as pending and requests it. Action 3 toggles the speakerphone through the RTC engine and undoes
 * the toggle if the engine refuses. Any other action hides the give-time view.
 */
package app.listeners2;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.LiveChatManager;

import com.bumptech.glide.Glide;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;
import com.sollenix.salviaplus.ui.widget.MyCircleImageView;

import io.agora.rtc.RtcEngine;

/**
 * 直播功能图标的点击事件的监听
 */
public final class LiveChannelClickListener4 implements View.OnClickListener {
    /**
     * Fragment whose views, dialog and state every action reads or changes.
     */
    public final LiveChannelFragment fragment;
    /**
     * Selects the branch in onClick: 0 to 3 have their own case, and any other value hides
     * tvGiveTime.
     */
    public final int action;

    public LiveChannelClickListener4(LiveChannelFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> fragment.messageAdapter.scrollToLatest();
            case 1 -> {
                // Both user records are needed to fill the dialog; without them the tap does
                // nothing and tvGiveTime stays visible.
                if (fragment.targetUserResp == null || fragment.hostUserResp == null) {
                    return;
                }
                fragment.tvGiveTime.setVisibility(View.GONE);
                // With chat_type 1 the queue popup replaces the leave dialog.
                if (fragment.hostUserResp.getChat_type() == 1) {
                    fragment.showQueuePopup();
                } else {
                    String targetIMG = fragment.targetUserResp.getAvatar();
                    String selfIMG = fragment.hostUserResp.getAvatar();
                    double localPriceRatio = fragment.priceRatio;
                    if (fragment.getContext() != null) {
                        // The dialog is built once and cached on the fragment, and its child views
                        // are stored there too. Later taps reuse it and only refresh the avatars,
                        // banner and footer listener below.
                        if (fragment.exitDialog == null) {
                            fragment.exitDialog = new Dialog(fragment.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                            WindowManager.LayoutParams lp = fragment.exitDialog.getWindow().getAttributes();
                            // -1 is MATCH_PARENT, so the translucent dialog fills the window,
                            // centred, with a 0.7 dim behind it.
                            lp.width = -1;
                            lp.height = -1;
                            lp.x = 0;
                            lp.y = 0;
                            lp.gravity = Gravity.CENTER;
                            lp.dimAmount = 0.7f;
                            fragment.exitDialog.getWindow().setAttributes(lp);
                            fragment.exitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            fragment.exitDialog.setContentView(R.layout.dialog_live_leave);
                            fragment.exitDialog.setCanceledOnTouchOutside(false);
                            TextView tvEnter = (TextView) fragment.exitDialog.findViewById(R.id.tv_enter);
                            fragment.civDialogAvatar = (MyCircleImageView) fragment.exitDialog.findViewById(R.id.civ_dialog_avatar);
                            fragment.civFollowAvatar = (MyCircleImageView) fragment.exitDialog.findViewById(R.id.civ_follow_avatar);
                            fragment.tvBanner = (TextView) fragment.exitDialog.findViewById(R.id.tv_banner);
                            fragment.tvFooterHint = (TextView) fragment.exitDialog.findViewById(R.id.tv_footer_hint);
                            // The enter button is handled by LiveChannelClickListener3 with action
                            // 2, and closing the dialog goes to LiveChannelDismissListener.
                            tvEnter.setOnClickListener(new LiveChannelClickListener3(fragment, 2));
                            fragment.exitDialog.setOnDismissListener(new LiveChannelDismissListener(fragment));
                        }
                        // An empty avatar URL leaves whatever image the view already holds.
                        if (!TextUtils.isEmpty(targetIMG))
                            Glide.with(fragment.getContext()).load(targetIMG).centerCrop().dontAnimate().into(fragment.civDialogAvatar);
                        if (!TextUtils.isEmpty(selfIMG))
                            Glide.with(fragment.getContext()).load(selfIMG).centerCrop().dontAnimate().into(fragment.civFollowAvatar);

                        // The stored ratio is divided by 100 before it is formatted into the
                        // prompt, e.g. a ratio of 250 is passed as 2.5.
                        double localPrice = localPriceRatio / 100.0d;
                        fragment.tvBanner.setText(String.format(fragment.getActivity().getString(R.string.str_assistant_prompt), localPrice));
                        fragment.tvFooterHint.setOnClickListener(new LiveChannelClickListener(fragment, 4));
                        // Stops a second show while the cached dialog is already on screen.
                        if (fragment.exitDialog.isShowing()) return;
                        fragment.exitDialog.show();
                    }
                }
            }
            case 2 -> {
                // The flag is set even when targetUserResp is null and no follow request is sent.
                fragment.followPending = true;
                if (fragment.targetUserResp != null)
                    fragment.followUser(fragment.targetUserResp.getUid() + "");
            }
            case 3 -> {
                // The state is flipped first; a negative engine result, or -1 when there is no
                // engine, flips it back.
                fragment.speakerEnabled = !fragment.speakerEnabled;
                RtcEngine rtcEngine = fragment.rtcManager.rtcEngine;
                int result = rtcEngine != null ? rtcEngine.setEnableSpeakerphone(fragment.speakerEnabled) : -1;
                if (result < 0) {
                    // 切换失败
                    fragment.speakerEnabled = !fragment.speakerEnabled;
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing())
                        LiveChatManager.showToast(fragment.getActivity().getString(R.string.str_failed_short_pls_later));
                } else {
                    // The icon changes only after the engine accepts the switch.
                    if (fragment.speakerEnabled)
                        fragment.ivSpeakerToggle.setImageResource(R.mipmap.ic_speaker_on_3);
                    else fragment.ivSpeakerToggle.setImageResource(R.mipmap.ic_speaker_off_3);
                }
            }
            default -> fragment.tvGiveTime.setVisibility(View.GONE);
        }
    }
}
