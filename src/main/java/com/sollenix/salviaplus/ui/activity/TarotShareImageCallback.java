/*
 * Glide target for the tarot share picture. Once the drawable is ready, it is placed in imageView
 * and the whole shareView is captured from its drawing cache into a bitmap. TarotImageSaver saves
 * that bitmap with the host's detail and the drawable, and the returned path is stored in the
 * host's label. A null or empty path shows the share-failure tip; otherwise the file is shared
 * through ShareHelper. The activity is always reached through the DetailRef.
 */
package com.sollenix.salviaplus.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.UriHelper;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.ShareHelper;
import app.util.TarotImageSaver;
import com.sollenix.salviaplus.R;

import java.io.File;

/**
 * 塔罗分享图加载回调
 *
 * <p>图片加载到视图后，将分享视图截取为Bitmap保存，并分享保存后的图片
 */
public final class TarotShareImageCallback extends CustomTarget<Drawable> {
    public final TarotDetailActivity.DetailRef detailRef;
    public final ImageView imageView;
    public final ImageView shareView;

    public TarotShareImageCallback(TarotDetailActivity.DetailRef detailRef, ImageView imageView, ImageView shareView) {
        this.detailRef = detailRef;
        this.imageView = imageView;
        this.shareView = shareView;
    }

    /**
     * 资源加载完成
     *
     * <p>显示图片后将整个shareView视图截图保存，再分享保存后的图片
     */
    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        imageView.setImageDrawable(drawable);
        View share = shareView;
        share.setDrawingCacheEnabled(true);
        // When the drawing cache is null, for example for a view with zero size, nothing is saved
        // or shared.
        if (share.getDrawingCache() != null) {
            Bitmap chartBitmap = Bitmap.createBitmap(share.getDrawingCache());
            TarotDetailActivity.DetailRef ref = detailRef;
            TarotDetailActivity host = ref.activity;
            host.label = TarotImageSaver.saveTarotImage(host, chartBitmap, host.detail, drawable);
            TarotDetailActivity owner = detailRef.activity;
            String resultUri = owner.label;
            // The path is read back from owner.label rather than from the save call, so the check
            // applies to what the host now holds.
            if (resultUri == null || resultUri.isEmpty()) {
                owner.showMessage(owner.getResources().getString(R.string.tarot_share_fail_tip));
                return;
            }
            // The file path is converted to a URI string by UriHelper before it is parsed and
            // shared.
            ShareHelper.shareImage(owner, Uri.parse(UriHelper.fromFile(new File(resultUri))), 1);
        }
    }

    /**
     * Clearing the load does nothing, so imageView keeps the drawable it was given.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
