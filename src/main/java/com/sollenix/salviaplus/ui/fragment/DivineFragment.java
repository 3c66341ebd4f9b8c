/*
 * Shows a tabbed divination screen, with a TabLayout over a ViewPager2 whose tabs come from the
 * backend. The root view is inflated once and cached in rootView. The first creation binds the tab
 * widgets, sets the ripple color, disables state saving on the pager and requests the spread
 * navigation. DivineTypesCallback handles that response on the main thread.
 */
package com.sollenix.salviaplus.ui.fragment;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import api.ApiClient;
import app.listeners2.DivineTypesCallback;

import com.google.android.material.tabs.TabLayout;
import com.sollenix.salviaplus.ui.activity.BaseFragment;

import java.util.ArrayList;

public class DivineFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public View rootView;
    public ArrayList<String> tabTitles;
    public ArrayList<Fragment> tabFragments;

    public DivineFragment() {
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and fetches, so the navigation request is sent once for
        // each fragment instance, not on each view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(2131492978, container, false);
            tabLayout = rootView.findViewById(2131297368);
            viewPager = rootView.findViewById(2131297776);
            // Requires an attached activity at this point, since getActivity() is dereferenced
            // directly.
            tabLayout.setTabRippleColor(ColorStateList.valueOf(getActivity().getResources().getColor(2131100679)));
            // Turning off state saving stops the ViewPager2 from saving or restoring its own page
            // state.
            viewPager.setSaveEnabled(false);
            (new ApiClient(0)).service
                    .getSpreadNavigation()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DivineTypesCallback(this));
        } else {
            // The cached view may still belong to the old container, and Android refuses to add a
            // view that already has a parent.
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
