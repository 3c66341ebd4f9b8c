/*
 * Wraps one RelativeLayout, contentLayout, which the caller gives and which is kept in a public
 * final field.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class SimpleLayoutBinding {
   @NonNull
   public final RelativeLayout contentLayout;

   public SimpleLayoutBinding(@NonNull RelativeLayout rootView,
                               @NonNull RelativeLayout contentLayout) {
      this.contentLayout = contentLayout;
   }
}
