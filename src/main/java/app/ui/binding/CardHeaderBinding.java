/*
 * Holds typed references to the icon, body and title views of a card header, so callers do not
 * repeat lookups. bind builds an instance from an already inflated root view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

public final class CardHeaderBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout body;
    @NonNull
    public final CustomFontTextView title;

    public CardHeaderBinding(@NonNull RelativeLayout layout, @NonNull ImageView icon, @NonNull ConstraintLayout body,
            @NonNull CustomFontTextView title) {
        this.icon = icon;
        this.body = body;
        this.title = title;
    }

    /** Binds an inflated card_header_widget row, as a generated view binding does. */
    @NonNull
    public static CardHeaderBinding bind(@NonNull View root) {
        // The root must be a RelativeLayout, or the cast throws ClassCastException. If an id is
        // missing, findViewById returns null, and that null is stored without a check.
        return new CardHeaderBinding((RelativeLayout) root, root.findViewById(R.id.card_icon),
                root.findViewById(R.id.card_body), root.findViewById(R.id.card_title));
    }
}
