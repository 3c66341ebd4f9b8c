/*
 * Holds the views of a profile header as final references: four images, name and bio texts, an
 * info row, a stats row and a footer. Callers can fill in a profile without looking the views up
 * again.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

public final class ProfileHeaderBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView cover;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final ImageView background;
    @NonNull
    public final LinearLayout infoRow;
    @NonNull
    public final RelativeLayout footer;
    @NonNull
    public final CustomFontTextView nameText;
    @NonNull
    public final CustomFontTextView bioText;
    @NonNull
    public final LinearLayout statsRow;

    /**
     * The four ImageView parameters, and the two LinearLayout rows, are told apart only by
     * position. Passing them out of order shows images in the wrong place with no error.
     */
    public ProfileHeaderBinding(@NonNull RelativeLayout layout, @NonNull ImageView avatar, @NonNull ImageView cover,
            @NonNull ImageView badge, @NonNull ImageView background, @NonNull LinearLayout infoRow,
            @NonNull RelativeLayout footer, @NonNull CustomFontTextView nameText, @NonNull CustomFontTextView bioText,
            @NonNull LinearLayout statsRow) {
        this.avatar = avatar;
        this.cover = cover;
        this.badge = badge;
        this.background = background;
        this.infoRow = infoRow;
        this.footer = footer;
        this.nameText = nameText;
        this.bioText = bioText;
        this.statsRow = statsRow;
    }
}
