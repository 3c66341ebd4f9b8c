/*
 * Draws a pull-to-refresh header for SmartRefreshLayout: a 60 dp frame animation, a 10 dp spacer
 * and a status line, centred in a row. The layout drives it through RefreshHeader callbacks.
 * onStateChanged swaps the text and shows or hides the image, onStartAnimator starts the frames,
 * and onFinish shows the result. The drag callbacks are empty, so the header does not follow the
 * drag distance.
 */
package com.sollenix.salviaplus.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import app.util.AppUtils;
import app.common.DisplayUtils;
import compat.ColorResolver;

@SuppressLint("RestrictedApi")
public class MyClassicsHeader extends LinearLayout implements RefreshHeader {
    public TextView titleText;
    public ImageView loadingImage;
    public AnimationDrawable loadingAnimation;


    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER);

        titleText = new TextView(context);
        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.ic_article_list_loading);
        // The drawable set just above must be an animation-list, or this cast fails.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        titleText.setTextColor(ColorResolver.getColor(context, R.color.colorPrimaryBold));
        titleText.setTextSize(13);
        AppUtils.applyMediumFont(titleText);
        LinearLayout.LayoutParams loadingImageParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View paddingView = new View(context);
        LinearLayout.LayoutParams paddingParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
        addView(loadingImage, loadingImageParams);
        addView(paddingView, paddingParams);
        addView(titleText, titleParams);
        // Keeps the header at least as tall as the 60 dp image.
        setMinimumHeight(DisplayUtils.dpToPx(60));
    }

    @Override
    public final void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
        loadingAnimation.start();
    }

    @Override
    public final void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public final boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public final void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public final void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Cases match the position of newState in the RefreshState enum, not its name, so they
        // depend on the library's constant order. States not listed leave the text and the image
        // as they were.
        switch (newState.ordinal()) {

            case 0:
            case 1:
                titleText.setText(getContext().getResources().getString(R.string.article_list_pull_down));
                // The image stays hidden from here until case 11 shows it again.
                loadingImage.setVisibility(View.GONE);
                break;
            case 5:
                titleText.setText(getContext().getResources().getString(R.string.article_list_loading));
                break;
            case 11:
                titleText.setText(getContext().getResources().getString(2131886149));
                loadingImage.setVisibility(View.VISIBLE);
                break;
            case 14:
                loadingImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final int onFinish(@NonNull final RefreshLayout refreshLayout, boolean success) {

        if (success) {
            titleText.setText(getContext().getString(R.string.article_list_load_success));
        } else {
            titleText.setText(getContext().getString(R.string.article_list_load_failed));
        }
        // The library shows the result text for this many milliseconds before it closes the
        // header.
        return 300;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // The header stays fixed and is drawn in front of the content rather than moving with it.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public final void onReleased(RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {
    }

    @Override
    public final void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int maxDragHeight) {
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }
}
