/*
 * Notifies a LiveChannelFragment's message adapter when its list has reached the end, checking
 * after every scroll callback.
 */
package app.listeners2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment;

public final class LiveChannelScrollListener extends RecyclerView.OnScrollListener {
    public final LiveChannelFragment fragment;

    public LiveChannelScrollListener(LiveChannelFragment liveChannelFragment) {
        this.fragment = liveChannelFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int code = LiveChannelFragment.defaultCode;
        LiveChannelFragment liveChannelFragment = this.fragment;
        liveChannelFragment.getClass();
        // The list has reached its bottom
        if (recyclerView.canScrollVertically(1)) {
            return;
        }
        liveChannelFragment.messageAdapter.onScrolledToBottom();
    }
}
