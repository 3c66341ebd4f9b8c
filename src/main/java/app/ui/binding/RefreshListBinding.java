/*
 * Holds a RecyclerView, a SmartRefreshLayout and an empty-state icon and text, so one object
 * reaches both the list and its empty-state views.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding {
    @NonNull
    public final ImageView emptyIcon;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final CustomFontTextView emptyText;

    /**
     * All four views arrive already found from the caller; the constructor does no lookup or
     * check.
     */
    public RefreshListBinding(@NonNull RelativeLayout layout, @NonNull ImageView emptyIcon,
            @NonNull RecyclerView recycler, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull CustomFontTextView emptyText) {
        this.emptyIcon = emptyIcon;
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }
}
