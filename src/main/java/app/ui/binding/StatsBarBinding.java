/*
 * Keeps the views under a LinearLayout root: one icon and six CustomFontTextView texts. Each is
 * handed in by the caller and stored in a public final field, with no lookup or checks.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

public final class StatsBarBinding {
   @NonNull
   public final ImageView iconImage;

   @NonNull
   public final CustomFontTextView firstText;

   @NonNull
   public final CustomFontTextView secondText;

   @NonNull
   public final CustomFontTextView thirdText;

   @NonNull
   public final CustomFontTextView fourthText;

   @NonNull
   public final CustomFontTextView fifthText;

   @NonNull
   public final CustomFontTextView sixthText;

   /**
    * The six text parameters share one type and map by position to firstText through sixthText, so
    * a reordered call compiles but binds the wrong texts.
    */
   public StatsBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
                           @NonNull CustomFontTextView firstText,
                           @NonNull CustomFontTextView secondText,
                           @NonNull CustomFontTextView thirdText,
                           @NonNull CustomFontTextView fourthText,
                           @NonNull CustomFontTextView fifthText,
                           @NonNull CustomFontTextView sixthText) {
      this.iconImage = iconImage;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.fourthText = fourthText;
      this.fifthText = fifthText;
      this.sixthText = sixthText;
   }
}
