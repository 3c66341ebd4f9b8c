/*
 * Switches one container between the fragments in the fragments list when a tab view in this
 * horizontal row is tapped. Before the first switch, the owner must set fragmentManager,
 * containerId and fragments, and give each child an Integer tag with its index. setCurrentTab
 * builds one transaction that takes the old tab out and brings the new one in, then updates the
 * selected state and icons of each tab view.
 */
package com.sollenix.salviaplus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.fragment.HomeFragment;
import com.sollenix.salviaplus.ui.fragment.MineFragment;
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment;
import com.sollenix.salviaplus.ui.fragment.QuestionFragment;

import java.util.HashSet;
import java.util.List;

public class MainTabHost extends LinearLayout implements View.OnClickListener {
    public int containerId;
    public FragmentManager fragmentManager;
    /**
     * Tags this host has added, so a tab's fragment is added at most once under its tag.
     */
    public final HashSet<String> addedTags = new HashSet<>();
    public List<Fragment> fragments;
    public OnTabChangedListener tabChangedListener;
    /**
     * Stays -1 until the first tab is chosen, and getCurrentFragment returns null in that case.
     */
    public int currentTab = -1;

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public Fragment getCurrentFragment() {
        if (currentTab < 0) return null;
        return fragments.get(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return getChildCount();
    }

    @Override
    public final void onClick(View v) {
        // The clicked view's tag must be an Integer tab index, or this cast fails.
        int index = (int) v.getTag();
        if (tabChangedListener != null) {
            ((MainActivity) tabChangedListener).currentTab = index;
        }
        this.setCurrentTab(index);
    }

    public void setCurrentTab(int index) {
        // Choosing the tab that is already current does nothing, so no empty transaction is
        // committed.
        if (currentTab == index) return;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = currentTab < 0 ? null : fragments.get(currentTab);
        Fragment current = fragments.get(index);

        // On the first switch currentTab is -1, so this removes any leftover fragment tagged with
        // index -1.
        if (prev == null) {
            String tag = "android:tab:" + containerId + ":" + currentTab;
            Fragment dff = fragmentManager.findFragmentByTag(tag);
            if (dff != null) {
                ft.remove(dff);
                addedTags.remove(tag);
            }
        } else if (prev != current) {
            if (prev.isAdded()) {
                // The four main tabs leave the container differently from other fragments
                if (prev instanceof HomeFragment || prev instanceof QuestionFragment || prev instanceof NewMessageFragment || prev instanceof MineFragment) {
                    ft.hide(prev);
                } else {
                    ft.detach(prev);
                }
            }
        }

        if (current.isDetached()) {
            ft.attach(current);
        } else if (current.isHidden()) {
            ft.show(current);
        } else if (!current.isAdded()) {
            // Example: containerId 7 and index 2 give the tag "android:tab:7:2". A fragment
            // already registered under it, such as one restored by the FragmentManager, is removed
            // so the instance from fragments is added instead.
            String tag = "android:tab:" + containerId + ":" + index;
            Fragment dff = fragmentManager.findFragmentByTag(tag);
            if (dff != null) {
                ft.remove(dff);
                addedTags.remove(tag);
            }
            if (!addedTags.contains(tag)) {
                ft.add(containerId, current, tag);
                addedTags.add(tag);
            }
        }
        // Allowing state loss lets a switch commit even after the activity has saved its state.
        ft.commitAllowingStateLoss();

        currentTab = index;
        if (tabChangedListener != null) {
            MainActivity activity = (MainActivity) tabChangedListener;
            activity.currentTab = index;
            // Each tab child must contain both R.id.imageview and R.id.imageviewoff, and exactly
            // one of them is shown per tab.
            for (int i = 0; i < activity.tabHost.getTabCount(); i++) {
                activity.tabHost.getChildAt(i).setSelected(i == index);
                View iconOn = activity.tabHost.getChildAt(i).findViewById(R.id.imageview);
                iconOn.setVisibility(i == index ? View.VISIBLE : View.GONE);
                View iconOff = activity.tabHost.getChildAt(i).findViewById(R.id.imageviewoff);
                iconOff.setVisibility(i == index ? View.GONE : View.VISIBLE);
            }
        }
    }
    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    public interface OnTabChangedListener {
    }
}
