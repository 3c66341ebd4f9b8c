/*
 * Holds the views under a ConstraintLayout root: an icon, four CustomFontTextView texts and a
 * GradientTextView. The caller passes them in, and they are kept as public final fields with no
 * lookup here.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;
import com.sollenix.salviaplus.ui.widget.gradient.GradientTextView;

public final class GradientHeaderBinding {
   @NonNull
   public final ImageView iconImage;

   @NonNull
   public final CustomFontTextView firstText;

   @NonNull
   public final CustomFontTextView secondText;

   @NonNull
   public final GradientTextView gradientText;

   @NonNull
   public final CustomFontTextView thirdText;

   @NonNull
   public final CustomFontTextView fourthText;

   /**
    * The four CustomFontTextView parameters are positional and fill firstText through fourthText
    * in order, with the GradientTextView placed between the second and the third.
    */
   public GradientHeaderBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ImageView iconImage,
                                 @NonNull CustomFontTextView firstText,
                                 @NonNull CustomFontTextView secondText,
                                 @NonNull GradientTextView gradientText,
                                 @NonNull CustomFontTextView thirdText,
                                 @NonNull CustomFontTextView fourthText) {
      this.iconImage = iconImage;
      this.firstText = firstText;
      this.secondText = secondText;
      this.gradientText = gradientText;
      this.thirdText = thirdText;
      this.fourthText = fourthText;
   }
}
