/*
 * Glide listener for a preview image. On load failure it shows the title view and gives it a
 * MixedClickListener bound to the fragment and the image view. Both callbacks return false, so
 * Glide still does its default handling of the target.
 */
package app.listeners2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sollenix.salviaplus.ui.fragment.MyPreviewItemFragment;

import ui.clicklisteners.MixedClickListener;

public final class PreviewImageListener implements RequestListener<Drawable> {
    public final MyPreviewItemFragment fragment;
    public final ImageView imageView;

    public PreviewImageListener(MyPreviewItemFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }


    /**
     * A successful load does nothing beyond the screen check. Glide then sets the image.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        MyPreviewItemFragment f = fragment;
        if (f.getActivity() != null && !f.getActivity().isFinishing()) {
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        MyPreviewItemFragment f = fragment;
        ImageView view = imageView;
        // The click listener is set again on each failure, replacing any earlier one.
        f.titleText.setOnClickListener(
                new MixedClickListener(8, f, view));
        f.titleText.setVisibility(View.VISIBLE);
        return false;
    }
}
