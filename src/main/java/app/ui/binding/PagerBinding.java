/*
 * Holds the views around a ViewPager, including back and menu buttons, title and subtitle texts, a
 * content FrameLayout and a tab row LinearLayout. They are final references set at construction.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public final class PagerBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final FrameLayout content;
    @NonNull
    public final LinearLayout tabRow;

    public PagerBinding(@NonNull RelativeLayout layout, @NonNull ImageView backButton, @NonNull ImageView menuButton,
            @NonNull ViewPager pager, @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull FrameLayout content, @NonNull LinearLayout tabRow) {
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.pager = pager;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.content = content;
        this.tabRow = tabRow;
    }
}
