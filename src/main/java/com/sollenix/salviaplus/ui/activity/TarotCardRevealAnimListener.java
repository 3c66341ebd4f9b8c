/*
 * Finishes the reveal of one card in TarotDivineGameActivity. It hides and resets the shared
 * cardImage and shows the name label tagged with the current cardIndex, then advances cardIndex.
 * It gives the revealed card view a ClickActionListener built from the response, title view and
 * layout params, and calls showResult() once every card has been revealed. flipBitmap is cleared
 * at the end.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.api.resp.QiniuUploadResp;

/**
 * 卡牌揭示动画结束监听
 *
 * <p>动画播放完毕后隐藏卡牌图片，显示牌名并设置点击事件
 */
public final class TarotCardRevealAnimListener implements Animator.AnimatorListener {
    public final TarotDivineGameActivity activity;
    public final ImageView view;
    public final QiniuUploadResp resp;
    public final TextView titleView;
    public final RelativeLayout.LayoutParams layoutParams;

    public TarotCardRevealAnimListener(TarotDivineGameActivity activity, ImageView view, QiniuUploadResp resp, TextView titleView, RelativeLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.view = view;
        this.resp = resp;
        this.titleView = titleView;
        this.layoutParams = layoutParams;
    }

    /**
     * 揭示动画结束
     *
     * <p>隐藏卡牌图片、显示名称文本、前进到下一张、设置点击事件，全部揭示后展示结果，并清空flipBitmap
     */
    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        activity.cardImage.setVisibility(View.GONE);
        // The shared cardImage is put back to the card-back drawable before the index advances.
        activity.cardImage.setImageResource(R.drawable.card_name_back);
        activity.firstLoad = true;

        // The label is looked up with the index before it is incremented, so the first card uses
        // the tag "tv_name_0".
        TextView nameView = (TextView) activity.resultLayout.findViewWithTag("tv_name_" + activity.cardIndex);
        nameView.setVisibility(View.VISIBLE);
        activity.cardIndex += 1;

        QiniuUploadResp data = this.resp;
        TextView tvName = this.titleView;
        RelativeLayout.LayoutParams params = this.layoutParams;
        ClickActionListener clickListener = new ClickActionListener(this, data, tvName, params, 0);
        view.setOnClickListener(clickListener);
        // The comparison happens after the increment. With 3 cards, the third reveal moves
        // cardIndex from 2 to 3, which equals cards.size() and triggers showResult().
        if (activity.cardIndex == activity.cards.size()) {
            activity.showResult();
        }

        activity.flipBitmap = null;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
