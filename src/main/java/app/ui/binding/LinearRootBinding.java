/*
 * Wraps a single LinearLayout, contentLayout, which the caller supplies and which is kept in a
 * public final field.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class LinearRootBinding {
   @NonNull
   public final LinearLayout contentLayout;

   public LinearRootBinding(@NonNull LinearLayout rootView,
                             @NonNull LinearLayout contentLayout) {
      this.contentLayout = contentLayout;
   }
}
