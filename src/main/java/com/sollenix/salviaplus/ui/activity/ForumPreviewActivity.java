/*
 * Shows a pager of image URLs from the "imgs" extra. It opens at the "position" extra and shows a
 * "current/total" counter that is hidden for a single image. It closes at once when the list is
 * missing or empty, and page changes go to ForumPageChangeListener.
 */
package com.sollenix.salviaplus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sollenix.salviaplus.R;

import adapter.ImagePagerAdapter;

import java.util.ArrayList;

public class ForumPreviewActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 0;

    public ViewPager imagePager;

    public TextView indexView;

    public int position;

    public ArrayList<String> imageUrls;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_page);

        imagePager = findViewById(R.id.container);
        indexView = findViewById(R.id.index);

        position = getIntent().getIntExtra("position", 0);

        imageUrls = getIntent().getStringArrayListExtra("imgs");

        if (imageUrls == null || imageUrls.isEmpty()) {
            finish();
            // finish alone does not stop onCreate, so the return keeps the rest from using a null
            // or empty list.
            return;
        }

        indexView.setVisibility(imageUrls.size() <= 1 ? View.GONE : View.VISIBLE);
        // position is zero-based, so position 2 of 5 images reads "3/5".
        indexView.setText((position + 1) + "/" + imageUrls.size());

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());

        imagePager.setAdapter(pagerAdapter);

        // URLs are added after setAdapter, so notifyDataSetChanged makes the pager build its
        // pages; setCurrentItem follows so the target page exists.
        pagerAdapter.images.addAll(imageUrls);
        pagerAdapter.notifyDataSetChanged();

        imagePager.setCurrentItem(position);

        imagePager.setOnClickListener(new com.google.android.material.search.ActionClickListener(this, 6));

        imagePager.addOnPageChangeListener(new ForumPageChangeListener(this));
    }
}
