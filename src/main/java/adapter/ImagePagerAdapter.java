/*
 * Serves the image preview pager. Callers fill the public images list, and the page count follows
 * it, so a change to the list needs a data-set-changed notice. Each page is a new fragment that
 * gets its url as an argument.
 */
package adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollenix.salviaplus.ui.fragment.MyPreviewItemFragment;

import java.util.ArrayList;

/**
 * Pages of the image preview: one MyPreviewItemFragment per image url ("args_item").
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<String> images = new ArrayList<>();

    public ImagePagerAdapter(@NonNull FragmentManager fm) {
        // Only the page on screen is resumed; its neighbours kept by the pager stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MyPreviewItemFragment fragment = new MyPreviewItemFragment();
        Bundle args = new Bundle();
        args.putString("args_item", images.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
