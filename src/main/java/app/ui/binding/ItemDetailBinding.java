/*
 * Binds a block of three relative layouts, three icons and three text views. bind() searches the
 * given root for each child by ID in a fixed order, stops at the first one that is absent and
 * throws an exception naming that view's resource. When all are present, it passes them to the
 * constructor, which stores them in public final fields. The root view itself is not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

import app.common.DisplayUtils;

public final class ItemDetailBinding {
   @NonNull
   public final RelativeLayout firstLayout;

   @NonNull
   public final RelativeLayout secondLayout;

   @NonNull
   public final ImageView firstIcon;

   @NonNull
   public final ImageView secondIcon;

   @NonNull
   public final ImageView thirdIcon;

   @NonNull
   public final RelativeLayout thirdLayout;

   @NonNull
   public final CustomFontTextView firstText;

   @NonNull
   public final CustomFontTextView secondText;

   @NonNull
   public final CustomFontTextView thirdText;

   public ItemDetailBinding(@NonNull RelativeLayout firstLayout,
                             @NonNull RelativeLayout secondLayout, @NonNull ImageView firstIcon,
                             @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
                             @NonNull RelativeLayout thirdLayout,
                             @NonNull CustomFontTextView firstText,
                             @NonNull CustomFontTextView secondText,
                             @NonNull CustomFontTextView thirdText) {
      this.firstLayout = firstLayout;
      this.secondLayout = secondLayout;
      this.firstIcon = firstIcon;
      this.secondIcon = secondIcon;
      this.thirdIcon = thirdIcon;
      this.thirdLayout = thirdLayout;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
   }

   @NonNull
   public static ItemDetailBinding bind(@NonNull View rootView) {
      // Looks up every required child; the first one missing is reported by its resource name.
      int id;
      // The labeled block gives every failure one exit. A break skips the return and falls through
      // to the error code after the block.
      missingId: {
         // id is set before each lookup, so after a break it still names the view that was not
         // found. For example, if first_layout and second_layout exist but first_icon does not, id
         // ends as R.id.first_icon.
         id = R.id.first_layout;
         RelativeLayout firstLayout = DisplayUtils.findChildViewById(R.id.first_layout, rootView);
         if (firstLayout == null) {
            break missingId;
         }

         id = R.id.second_layout;
         RelativeLayout secondLayout = DisplayUtils.findChildViewById(R.id.second_layout, rootView);
         if (secondLayout == null) {
            break missingId;
         }

         id = R.id.first_icon;
         ImageView firstIcon = DisplayUtils.findChildViewById(R.id.first_icon, rootView);
         if (firstIcon == null) {
            break missingId;
         }

         id = R.id.second_icon;
         ImageView secondIcon = DisplayUtils.findChildViewById(R.id.second_icon, rootView);
         if (secondIcon == null) {
            break missingId;
         }

         id = R.id.third_icon;
         ImageView thirdIcon = DisplayUtils.findChildViewById(R.id.third_icon, rootView);
         if (thirdIcon == null) {
            break missingId;
         }

         id = R.id.second_layout_separator;
         LinearLayout secondLayoutSeparator = DisplayUtils.findChildViewById(R.id.second_layout_separator, rootView);
         if (secondLayoutSeparator == null) {
            break missingId;
         }

         id = R.id.third_layout;
         RelativeLayout thirdLayout = DisplayUtils.findChildViewById(R.id.third_layout, rootView);
         if (thirdLayout == null) {
            break missingId;
         }

         id = R.id.first_text;
         CustomFontTextView firstText = DisplayUtils.findChildViewById(R.id.first_text, rootView);
         if (firstText == null) {
            break missingId;
         }

         id = R.id.second_text;
         CustomFontTextView secondText = DisplayUtils.findChildViewById(R.id.second_text, rootView);
         if (secondText == null) {
            break missingId;
         }

         id = R.id.third_text;
         CustomFontTextView thirdText = DisplayUtils.findChildViewById(R.id.third_text, rootView);
         if (thirdText == null) {
            break missingId;
         }

         ConstraintLayout rootLayout = (ConstraintLayout) rootView;
         // Reached only when every lookup returned non-null, so each argument is a found view.
         return new ItemDetailBinding(firstLayout, secondLayout, firstIcon, secondIcon, thirdIcon, thirdLayout, firstText, secondText, thirdText);
      }
      // getResourceName returns the full name in package:type/entry form, so the message points to
      // the exact ID. It throws Resources.NotFoundException if the ID has no name.
      String missingId = rootView.getResources().getResourceName(id);
      // NullPointerException is unchecked, so callers need no try block. A layout missing any
      // required view fails at bind time rather than when a field is used later.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
