/*
 * References the three views of an item under a RelativeLayout root: an icon, a title text and a
 * gradient text. Each is supplied by the caller and stored unchanged in a public final field, and
 * nothing is looked up or checked.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;
import com.sollenix.salviaplus.ui.widget.gradient.GradientTextView;

public final class GradientItemBinding {
   @NonNull
   public final ImageView iconImage;

   @NonNull
   public final CustomFontTextView titleText;

   @NonNull
   public final GradientTextView gradientText;

   public GradientItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
                               @NonNull CustomFontTextView titleText,
                               @NonNull GradientTextView gradientText) {
      this.iconImage = iconImage;
      this.titleText = titleText;
      this.gradientText = gradientText;
   }
}
