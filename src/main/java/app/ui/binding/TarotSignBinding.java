/*
 * Holds the daily tarot sign-in views as final fields, set only through the public constructor,
 * which takes every view ready-made. Unlike the other bindings, it neither inflates a layout nor
 * looks views up by id, so the caller must find and pass each view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Daily tarot sign-in screen: back, asset and card-list buttons, today's card, the sign-day list,
 * the sign button and the buy-a-sign-day button, title and sign count.
 */
public final class TarotSignBinding {
    /**
     * Typed RelativeLayout, so the caller must pass a root of that class.
     */
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView rlAssetStarter;
    @NonNull
    public final ImageView ivCardList;
    @NonNull
    public final ImageView ivTodayCard;
    @NonNull
    public final View lineView;
    @NonNull
    public final RecyclerView rvListSignDay;
    /**
     * ivSignToday is a RelativeLayout and ibBuySignDay a TextView, whatever their prefixes
     * suggest.
     */
    @NonNull
    public final RelativeLayout ivSignToday;
    @NonNull
    public final TextView tvSign;
    @NonNull
    public final TextView ibBuySignDay;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSignCount;

    /**
     * Arguments are stored as given; the NonNull marks are hints for tools, not checks made at
     * runtime.
     */
    public TarotSignBinding(@NonNull RelativeLayout root, @NonNull ImageView ivBack,
            @NonNull ImageView rlAssetStarter, @NonNull ImageView ivCardList, @NonNull ImageView ivTodayCard,
            @NonNull View lineView, @NonNull RecyclerView rvListSignDay, @NonNull RelativeLayout ivSignToday,
            @NonNull TextView tvSign, @NonNull TextView ibBuySignDay, @NonNull TextView tvTitle,
            @NonNull TextView tvSignCount) {
        this.root = root;
        this.ivBack = ivBack;
        this.rlAssetStarter = rlAssetStarter;
        this.ivCardList = ivCardList;
        this.ivTodayCard = ivTodayCard;
        this.lineView = lineView;
        this.rvListSignDay = rvListSignDay;
        this.ivSignToday = ivSignToday;
        this.tvSign = tvSign;
        this.ibBuySignDay = ibBuySignDay;
        this.tvTitle = tvTitle;
        this.tvSignCount = tvSignCount;
    }
}
