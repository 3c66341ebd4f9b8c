/*
 * Inflates fragment_live_barrage against the fragment's container without attaching it, then binds
 * its three views by id once. A missing id stops inflate with a NullPointerException naming the
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollenix.salviaplus.R;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Views of the live-room barrage page (fragment_live_barrage): the barrage panel with the latest
 * message (firstText) and the danmaku view.
 */
public final class LiveBarrageBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View barrageLayout;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final DanmakuView danmakuView;

    private LiveBarrageBinding(@NonNull View root) {
        this.root = root;
        barrageLayout = find(root, R.id.barrage_layout);
        firstText = find(root, R.id.barrage_first_text);
        // danmaku_view must be the library's DanmakuView class in the layout, or this assignment
        // throws ClassCastException.
        danmakuView = find(root, R.id.danmaku_view);
    }

    @NonNull
    public static LiveBarrageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Passing the parent lets the root take its layout params from the container, while
        // attachToRoot false leaves adding it to the fragment; parent may be null.
        return new LiveBarrageBinding(inflater.inflate(R.layout.fragment_live_barrage, parent, false));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
