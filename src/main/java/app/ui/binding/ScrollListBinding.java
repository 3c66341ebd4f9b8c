/*
 * Holds the views under a NestedScrollView root: top and bottom images, a RecyclerView, a text
 * view named emptyText and a nested ItemDetailBinding. The constructor stores these
 * caller-supplied references in public final fields.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

public final class ScrollListBinding {
   @NonNull
   public final ImageView topImage;

   @NonNull
   public final ImageView bottomImage;

   @NonNull
   public final RecyclerView recyclerList;

   /**
    * A binding, not a view: it must be built first, for instance with ItemDetailBinding.bind, and
    * then passed in.
    */
   @NonNull
   public final ItemDetailBinding itemBinding;

   @NonNull
   public final CustomFontTextView emptyText;

   public ScrollListBinding(@NonNull NestedScrollView rootView, @NonNull ImageView topImage,
                             @NonNull ImageView bottomImage, @NonNull RecyclerView recyclerList,
                             @NonNull ItemDetailBinding itemBinding,
                             @NonNull CustomFontTextView emptyText) {
      this.topImage = topImage;
      this.bottomImage = bottomImage;
      this.recyclerList = recyclerList;
      this.itemBinding = itemBinding;
      this.emptyText = emptyText;
   }
}
