package com.sollenix.salviaplus.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
        if (getIntent() != null) {
            itemUrl = getIntent().getStringExtra("args_item");
            description = getIntent().getStringExtra("index");
            width = getIntent().getIntExtra("width", 500);
            height = getIntent().getIntExtra("height", 500);
        }
        // A missing URL becomes empty so the endsWith check below cannot throw on null.
        if (itemUrl == null) {
            itemUrl = "";
        }
        // A missing or empty description hides the text instead of leaving a blank line.
        if (TextUtils.isEmpty(description)) {
            this.descriptionText.setVisibility(View.GONE);
        } else {
            this.descriptionText.setText(description);
        }
        Bitmap bitmap = null;
        try {
            com.bumptech.glide.j_2<Bitmap> req = com.bumptech.glide.b.b(this).c(this).d().N(itemUrl);
            // Waits for a width x height bitmap, which is 500 x 500 when the extras are absent.
            // Any failure is only printed and leaves the image unset at this point.
            b6.f_2<Bitmap> futureTarget = new b6.f_2<>(width, height);
            req.L(futureTarget, futureTarget, req, f6.e_2.b);
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            this.divineImage.setImageBitmap(bitmap);
        }
        // Only URLs ending in lowercase "gif" take the animated path. Either load then replaces
        // the bitmap set above.
        if (itemUrl.endsWith("gif")) {
            com.bumptech.glide.k_2 manager = com.bumptech.glide.b.b(this).c(this);
            // load GIFs as animated drawables
            com.bumptech.glide.j_2 loader = new com.bumptech.glide.j_2<>(manager.a, manager, x5.c_2.class, manager.b).F(com.bumptech.glide.k_2.l).N(itemUrl);
            ((com.bumptech.glide.j_2) loader.h(m5.l_2.d)).K(this.divineImage);
        } else {
            com.bumptech.glide.k_2 manager2 = com.bumptech.glide.b.b(this).c(this);
            ((com.bumptech.glide.j_2) manager2.l(itemUrl).h(m5.l_2.d)).K(this.divineImage);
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
