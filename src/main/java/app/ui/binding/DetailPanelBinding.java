/*
 * Holds the views of a detail panel: three images, three RelativeLayout rows, a caption and two
 * separators. MainLayoutBinding stores an instance as its tabSection. Unlike most bindings here,
 * the constructor takes only the child views and no root layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.ui.widget.CustomFontTextView;

public final class DetailPanelBinding {
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ImageView poster;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout rowOne;
    @NonNull
    public final RelativeLayout rowTwo;
    @NonNull
    public final RelativeLayout rowThree;
    @NonNull
    public final CustomFontTextView caption;
    @NonNull
    public final View separatorTop;
    @NonNull
    public final View separatorBottom;

    /**
     * Several parameters share a type, so the compiler cannot catch swapped arguments such as
     * rowOne and rowTwo. Callers must keep the declared order.
     */
    public DetailPanelBinding(@NonNull ImageView thumbnail, @NonNull ImageView poster, @NonNull ImageView icon,
            @NonNull RelativeLayout rowOne, @NonNull RelativeLayout rowTwo, @NonNull RelativeLayout rowThree,
            @NonNull CustomFontTextView caption, @NonNull View separatorTop, @NonNull View separatorBottom) {
        this.thumbnail = thumbnail;
        this.poster = poster;
        this.icon = icon;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.caption = caption;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
    }
}
