package app.listeners2;

import android.view.View;

import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

/**
 * A button of the connect dialog (exitDialog, built by LiveChannelClickListener4): it closes the
 * dialog; its dismiss listener then restores the room's immersive mode.
 */
public final class LiveChannelClickListener3 implements View.OnClickListener {
    public final LiveChannelFragment fragment;
    public final int kind;

    public LiveChannelClickListener3(LiveChannelFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (fragment.exitDialog != null && fragment.exitDialog.isShowing()) {
            fragment.exitDialog.dismiss();
        }
    }
}
