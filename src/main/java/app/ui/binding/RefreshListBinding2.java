/*
 * Collects the views of a refreshable list: an icon, a RecyclerView, a SmartRefreshLayout, and
 * primary and secondary text views. The constructor stores each caller-supplied view in a public
 * final field, with no lookup or checks.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding2 {
   @NonNull
   public final ImageView iconImage;

   @NonNull
   public final RecyclerView recyclerList;

   @NonNull
   public final SmartRefreshLayout refreshLayout;

   @NonNull
   public final CustomFontTextView primaryText;

   @NonNull
   public final CustomFontTextView secondaryText;

   /**
    * primaryText and secondaryText share a type, so argument order alone decides which text each
    * field refers to.
    */
   public RefreshListBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
                               @NonNull RecyclerView recyclerList,
                               @NonNull SmartRefreshLayout refreshLayout,
                               @NonNull CustomFontTextView primaryText,
                               @NonNull CustomFontTextView secondaryText) {
      this.iconImage = iconImage;
      this.recyclerList = recyclerList;
      this.refreshLayout = refreshLayout;
      this.primaryText = primaryText;
      this.secondaryText = secondaryText;
   }
}
