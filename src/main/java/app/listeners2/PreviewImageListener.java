package app.listeners2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sollenix.salviaplus.ui.fragment.MyPreviewItemFragment;

import loader.ImageLoadListener;
import target.ImageTarget;
import ui.clicklisteners.MixedClickListener;

public final class PreviewImageListener implements ImageLoadListener<Drawable> {
    public final MyPreviewItemFragment fragment;
    public final ImageView imageView;

    public PreviewImageListener(MyPreviewItemFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }


    /**
     * A successful load does nothing beyond the screen check.
     */
    @Override
    public void onResourceReady(Object resource, Object model, k5.a_2 dataSource) {
        Drawable drawable = (Drawable) resource;
        MyPreviewItemFragment f = fragment;
        if (f.getActivity() != null && !f.getActivity().isFinishing()) {
        }
    }

    /**
     * On a failed load the title text becomes visible and clickable, carrying the fragment and the
     * image view.
     */
    @Override
    public void onLoadFailed(m5.r_2 e, ImageTarget target) {
        MyPreviewItemFragment f = fragment;
        ImageView view = imageView;
        f.titleText.setOnClickListener(
                new MixedClickListener(8, f, view));
        f.titleText.setVisibility(View.VISIBLE);
    }
}
