/*
 * Shows one image full screen, with an optional caption, both taken from intent extras. initViews
 * uses the views bound in initArguments: it hides or fills the caption, then fetches a bitmap at
 * the requested size. It then loads the same URL into the view again, as an animated GIF when the
 * URL ends in "gif". initData sets the close button's click listener.
 */
package com.sollenix.salviaplus.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PreviewItemDivineActivity extends BaseActivity {
    public ImageView closeButton;
    public ImageView divineImage;
    public TextView descriptionText;

    @Override
    public final int getLayoutId() {
        return 2131492987;
    }

    @Override
    public final void initViews() {
        String itemUrl = null;
        int width = 500;
        int height = 500;
        String description = null;
        // With no intent, or with no width and height extras, the bitmap request uses 500 by 500.
        if (getIntent() != null) {
            itemUrl = getIntent().getStringExtra("args_item");
            description = getIntent().getStringExtra("index");
            width = getIntent().getIntExtra("width", 500);
            height = getIntent().getIntExtra("height", 500);
        }
        // An empty string stands in for a missing URL so that the endsWith test below cannot
        // throw.
        if (itemUrl == null) {
            itemUrl = "";
        }
        if (TextUtils.isEmpty(description)) {
            this.descriptionText.setVisibility(View.GONE);
        } else {
            this.descriptionText.setText(description);
        }
        Bitmap bitmap = null;
        try {
            // get() waits for the decoded bitmap. Any failure is printed and leaves bitmap null,
            // so the view is only set when decoding succeeds.
            bitmap = Glide.with(this).asBitmap().load(itemUrl).submit(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            this.divineImage.setImageBitmap(bitmap);
        }
        // This is a plain suffix test: "cat.gif" takes the animated branch, but "cat.gif?v=1" does
        // not.
        if (itemUrl.endsWith("gif")) {
            // load GIFs as animated drawables
            Glide.with(this).asGif().load(itemUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this.divineImage);
        } else {
            Glide.with(this).load(itemUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this.divineImage);

        }
    }

    @Override
    public final void initData() {
        this.closeButton.setOnClickListener(new com.google.android.material.datepicker.e_2(this, 8));
    }

    @Override
    public final void initArguments(Bundle bundle) {
        this.divineImage = (ImageView) findViewById(2131296745);
        this.closeButton = (ImageView) findViewById(2131296828);
        this.descriptionText = (TextView) findViewById(2131297650);
    }
}
