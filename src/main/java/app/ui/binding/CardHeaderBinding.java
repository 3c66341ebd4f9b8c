package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

/**
 * Card header with an icon, a ConstraintLayout body and a custom-font title; all three are final
 * once set.
 */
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
}
