/*
 * Handles clicks on six LiveChannelFragment controls, picked by action. Action 0 opens a bottom
 * popup with its own listeners, 1 fetches the target user's profile card, and 2 opens the gift
 * screen for a result. Action 3 closes the close-confirm dialog and refreshes the room, 4 opens
 * the wallet, and any other value shows a confirm dialog with LiveChannelCallback2. Each case
 * reads the fragment's fields when the click happens, so the listener can be created before those
 * fields are set.
 */
package app.listeners2;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollenix.salviaplus.api.resp.LiveUserResp;
import com.sollenix.salviaplus.mvp.liveGift.View.LiveGiftBottomActivity;
import com.sollenix.salviaplus.ui.activity.LiveRoomActivity;
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

import api.ApiClient;
import app.adapter.LiveViewerAdapter;
import app.adapter.ProfileCardCallback;
import dialog.ConfirmDialogHelper;
import ui.clicklisteners.MiscClickListener;

public final class LiveChannelClickListener2 implements View.OnClickListener {
    public final int action;
    public final LiveChannelFragment fragment;

    public LiveChannelClickListener2(LiveChannelFragment liveChannelFragment, int action) {
        this.action = action;
        this.fragment = liveChannelFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        LiveChannelFragment liveChannelFragment = this.fragment;
        switch (action) {
            case 0: {
                int code = LiveChannelFragment.defaultCode;
                // The popup needs a live activity to inflate its layout and to be shown, so a
                // missing or finishing activity ends the click.
                if (liveChannelFragment.getActivity() == null || liveChannelFragment.getActivity().isFinishing()) {
                    return;
                }
                View popupView = LayoutInflater.from(liveChannelFragment.getActivity()).inflate(2131493149, null);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; soft input mode 16 is
                // SOFT_INPUT_ADJUST_RESIZE, so the keyboard resizes the popup rather than covering
                // it.
                PopupWindow popupWindow = new PopupWindow(-1, -2);
                popupWindow.setContentView(popupView);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setSoftInputMode(16);
                // A background drawable, here fully transparent, is set so that touches outside
                // the popup can dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setAnimationStyle(2131951917);
                // Gravity 81 is BOTTOM | CENTER_HORIZONTAL (80 | 1), so the popup sits at the
                // bottom centre of rootLayout's window.
                popupWindow.showAtLocation(liveChannelFragment.rootLayout, 81, 0, 0);
                ImageView imageView = (ImageView) popupView.findViewById(2131296779);
                TextView textView = (TextView) popupView.findViewById(2131297463);
                ((TextView) popupView.findViewById(2131297607)).setText(Html.fromHtml(liveChannelFragment.getActivity().getString(2131886838)));
                // Each of the three listeners receives the popup together with the fragment.
                imageView.setOnClickListener(new QueueMenuListener(liveChannelFragment, popupWindow, 1));
                popupView.findViewById(2131297206).setOnClickListener(new MiscClickListener(4, liveChannelFragment, popupWindow));
                textView.setOnClickListener(new QueueClickListener(liveChannelFragment, popupWindow, 1));
                return;
            }
            case 1: {
                LiveViewerAdapter liveViewerAdapter = liveChannelFragment.viewerAdapter;
                // The viewer adapter and the target user must be present and the uid must be
                // nonzero; otherwise the click does nothing.
                if (liveViewerAdapter != null) {
                    LiveUserResp liveUserResp = liveChannelFragment.targetUserResp;
                    if (liveUserResp != null) {
                        int uid = liveUserResp.getUid();
                        if (uid != 0) {
                            ApiClient apiClient = new ApiClient(0);
                            String source = liveViewerAdapter.getSource();
                            // The request is subscribed on the io scheduler and its result is
                            // delivered to ProfileCardCallback on the main thread, with the
                            // adapter's source passed along with the uid.
                            apiClient.service.getLiveUserProfile(uid, source).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProfileCardCallback(liveViewerAdapter));
                        }
                    }
                }
                return;
            }
            case 2: {
                int code = LiveChannelFragment.defaultCode;
                if (liveChannelFragment.getActivity() == null || liveChannelFragment.getActivity().isFinishing()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(liveChannelFragment.getActivity(), LiveGiftBottomActivity.class);
                intent.putExtra("r", liveChannelFragment.sourceTag);
                intent.putExtra("liveEntity", liveChannelFragment.livePreEntity);
                // Request code 5 identifies this launch when the gift screen returns its result to
                // the fragment.
                liveChannelFragment.startActivityForResult(intent, 5);
                return;
            }
            case 3:
                // This action expects closeConfirmDialog to exist already, since it is dismissed
                // without a check.
                liveChannelFragment.closeConfirmDialog.dismiss();
                LiveRoomActivity.refreshStatus(liveChannelFragment.getActivity());
                return;
            case 4: {
                int code = LiveChannelFragment.defaultCode;
                liveChannelFragment.openWallet(3);
                return;
            }
            default: {
                int code = LiveChannelFragment.defaultCode;
                // Four string resources and LiveChannelCallback2 go to ConfirmDialogHelper.show,
                // and the last argument is null.
                ConfirmDialogHelper.show(liveChannelFragment.getActivity(), liveChannelFragment.getActivity().getString(2131886970), liveChannelFragment.getActivity().getString(2131886428), liveChannelFragment.getActivity().getString(2131886267), new LiveChannelCallback2(liveChannelFragment), liveChannelFragment.getActivity().getString(2131886187), null);
                return;
            }
        }
    }
}
