/*
 * Pairs a RecyclerView with a SmartRefreshLayout, both supplied by the caller and kept as public
 * final fields; the root view passed in also has the SmartRefreshLayout type.
 */
package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshRecyclerBinding {
   @NonNull
   public final RecyclerView recyclerList;

   @NonNull
   public final SmartRefreshLayout refreshLayout;

   public RefreshRecyclerBinding(@NonNull SmartRefreshLayout rootView,
                                  @NonNull RecyclerView recyclerList,
                                  @NonNull SmartRefreshLayout refreshLayout) {
      this.recyclerList = recyclerList;
      this.refreshLayout = refreshLayout;
   }
}
