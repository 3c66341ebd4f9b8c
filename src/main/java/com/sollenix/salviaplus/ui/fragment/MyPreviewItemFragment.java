/*
 * Shows one image whose path comes from the fragment arguments under "args_item". onCreateView
 * inflates the layout and binds titleText. onViewCreated reads the path and loads the image with
 * Glide: GIFs go in as animated drawables with full disk caching, and other paths go through
 * loadImage. The image then gets a click listener and a long-click listener that receives the
 * path.
 */
package com.sollenix.salviaplus.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners2.PreviewImageListener;
import app.listeners2.SaveImageLongClickListener;

import com.sollenix.salviaplus.ui.activity.ActivityClickListener;
import com.sollenix.salviaplus.ui.activity.BaseFragment;

public class MyPreviewItemFragment extends BaseFragment {

    public TextView titleText;
    /**
     * Starts empty and is replaced by the argument value in onViewCreated.
     */
    public String itemPath = "";
    public static final int defaultIndex = 0;

    public MyPreviewItemFragment() {
    }

    public final void loadImage(ImageView imageView, String imagePath) {
        // Fits the image to the view without a fade, and PreviewImageListener is told when the
        // load finishes for this view. Requires an attached activity.
        com.bumptech.glide.Glide.with(getActivity())
                .load(imagePath)
                .fitCenter()
                .dontAnimate()
                .listener(new PreviewImageListener(this, imageView))
                .into(imageView);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492988, container, false);
        ImageView imageView = view.findViewById(2131296745);
        titleText = view.findViewById(2131297618);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must exist and carry a non-null "args_item", because the path is
        // dereferenced at once below.
        Bundle args = getArguments();
        itemPath = args.getString("args_item");
        String path = itemPath;
        ImageView imageView = view.findViewById(2131296745);
        // The suffix check is case-sensitive, so "a.gif" loads as a GIF while "a.GIF" goes through
        // loadImage.
        if (path.endsWith("gif")) {
            // Animated images are loaded as GIF drawables
            com.bumptech.glide.Glide.with(getActivity())
                    .asGif()
                    .load(path)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(imageView);

        } else {
            loadImage(imageView, itemPath);
        }
        imageView.setOnClickListener(new ActivityClickListener(this, 16));
        // The long-click listener gets the path read from the arguments, the same one used to load
        // the image.
        imageView.setOnLongClickListener(new SaveImageLongClickListener(this, path));
    }

}
