/*
 * Holds the views of a profile block under a RelativeLayout root: a root layout, avatar and badge
 * icons, a ZZRoundImageView, two inner layouts, eight text views (name, level, follow, fans,
 * likes, sign, tag, location) and a divider. The caller finds each view, and the constructor only
 * stores them in public final fields. A field can therefore be null only if the caller passed null
 * despite the @NonNull marks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;
import com.sollenix.salviaplus.ui.widget.ZZRoundImageView;

public final class ProfileBinding {
   @NonNull
   public final RelativeLayout rootLayout;

   @NonNull
   public final ImageView avatarIcon;

   @NonNull
   public final ImageView badgeIcon;

   @NonNull
   public final ZZRoundImageView roundAvatar;

   @NonNull
   public final RelativeLayout firstLayout;

   @NonNull
   public final RelativeLayout secondLayout;

   @NonNull
   public final CustomFontTextView nameText;

   @NonNull
   public final CustomFontTextView levelText;

   @NonNull
   public final CustomFontTextView followText;

   @NonNull
   public final CustomFontTextView fansText;

   @NonNull
   public final CustomFontTextView likesText;

   @NonNull
   public final CustomFontTextView signText;

   @NonNull
   public final CustomFontTextView tagText;

   @NonNull
   public final CustomFontTextView locationText;

   @NonNull
   public final View dividerView;

   /**
    * The eight consecutive CustomFontTextView parameters are matched only by position. Passing
    * them out of order compiles and puts, say, the fans text into followText.
    */
   public ProfileBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootLayout,
                          @NonNull ImageView avatarIcon, @NonNull ImageView badgeIcon,
                          @NonNull ZZRoundImageView roundAvatar,
                          @NonNull RelativeLayout firstLayout,
                          @NonNull RelativeLayout secondLayout,
                          @NonNull CustomFontTextView nameText,
                          @NonNull CustomFontTextView levelText,
                          @NonNull CustomFontTextView followText,
                          @NonNull CustomFontTextView fansText,
                          @NonNull CustomFontTextView likesText,
                          @NonNull CustomFontTextView signText,
                          @NonNull CustomFontTextView tagText,
                          @NonNull CustomFontTextView locationText, @NonNull View dividerView) {
      this.rootLayout = rootLayout;
      this.avatarIcon = avatarIcon;
      this.badgeIcon = badgeIcon;
      this.roundAvatar = roundAvatar;
      this.firstLayout = firstLayout;
      this.secondLayout = secondLayout;
      this.nameText = nameText;
      this.levelText = levelText;
      this.followText = followText;
      this.fansText = fansText;
      this.likesText = likesText;
      this.signText = signText;
      this.tagText = tagText;
      this.locationText = locationText;
      this.dividerView = dividerView;
   }
}
