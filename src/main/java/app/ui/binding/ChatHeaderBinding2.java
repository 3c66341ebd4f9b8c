/*
 * Holds direct references to the views under a RelativeLayout root: a title input, tag, top and
 * side layouts, a cover image, a circular avatar and six text views. The caller must find every
 * view and pass it to the constructor. The constructor only copies each reference into a public
 * final field, so nothing is searched for or created here. Once built, the fields cannot be
 * reassigned, so a changed layout needs a new instance.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;
import com.sollenix.salviaplus.ui.widget.MyCircleImageView;

public final class ChatHeaderBinding2 {
   @NonNull
   public final EditText titleInput;

   @NonNull
   public final LinearLayout tagLayout;

   @NonNull
   public final RelativeLayout topLayout;

   @NonNull
   public final ImageView coverImage;

   @NonNull
   public final LinearLayout leftLayout;

   @NonNull
   public final LinearLayout rightLayout;

   @NonNull
   public final MyCircleImageView avatarImage;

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

   public ChatHeaderBinding2(@NonNull RelativeLayout rootView, @NonNull EditText titleInput,
                              @NonNull LinearLayout tagLayout, @NonNull RelativeLayout topLayout,
                              @NonNull ImageView coverImage, @NonNull LinearLayout leftLayout,
                              @NonNull LinearLayout rightLayout,
                              @NonNull MyCircleImageView avatarImage,
                              @NonNull CustomFontTextView firstText,
                              @NonNull CustomFontTextView secondText,
                              @NonNull CustomFontTextView thirdText,
                              @NonNull CustomFontTextView fourthText,
                              @NonNull CustomFontTextView fifthText,
                              @NonNull CustomFontTextView sixthText) {
      // Each field takes the parameter of the same name, and parameters are matched only by
      // position. Swapping two arguments of one type, such as two of the six text views, compiles
      // but binds the wrong view.
      this.titleInput = titleInput;
      this.tagLayout = tagLayout;
      this.topLayout = topLayout;
      this.coverImage = coverImage;
      this.leftLayout = leftLayout;
      this.rightLayout = rightLayout;
      this.avatarImage = avatarImage;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
      this.fourthText = fourthText;
      this.fifthText = fifthText;
      this.sixthText = sixthText;
   }
}
