/*
 * Supplies a ViewPager2 with the tab pages of a DivineFragment, reading them on each call from its
 * tabFragments list so the page count and page contents always follow that list.
 */
package app.listeners2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.sollenix.salviaplus.ui.fragment.DivineFragment;

public final class DivinePagerAdapter extends FragmentStateAdapter {
    public final DivineFragment fragment;

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    @NonNull
    public final Fragment createFragment(int position) {
        // Positions run from zero to getItemCount() minus one, so the position indexes
        // tabFragments directly.
        return this.fragment.tabFragments.get(position);
    }

    @Override // androidx.viewpager2.adapter.FragmentStateAdapter
    public final int getItemCount() {
        return this.fragment.tabFragments.size();
    }

    /**
     * The first argument supplies the page list; the second is passed to the base adapter as the
     * host fragment.
     */
    public DivinePagerAdapter(DivineFragment divineFragment, DivineFragment host) {
        super(host);
        this.fragment = divineFragment;
    }
}
