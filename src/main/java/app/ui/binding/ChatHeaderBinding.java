/*
 * Groups the views of a chat header, including its message RecyclerView and two text views, into
 * final fields that are set once at construction. Callers keep these typed references instead of
 * looking the views up again.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

public final class ChatHeaderBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final RecyclerView messageList;
    @NonNull
    public final CustomFontTextView title;
    @NonNull
    public final CustomFontTextView subtitle;

    public ChatHeaderBinding(@NonNull RelativeLayout layout, @NonNull LinearLayout container,
            @NonNull ImageView avatar, @NonNull RecyclerView messageList, @NonNull CustomFontTextView title,
            @NonNull CustomFontTextView subtitle) {
        this.container = container;
        this.avatar = avatar;
        this.messageList = messageList;
        this.title = title;
        this.subtitle = subtitle;
    }
}
