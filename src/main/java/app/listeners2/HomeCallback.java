/*
 * One Function1 serves two HomeFragment callbacks, chosen by action. Action 0 reloads the ask
 * status and ignores the string it receives; any other value stores the Integer it receives as the
 * chat adapter's discount.
 */
package app.listeners2;

import com.sollenix.salviaplus.ui.fragment.HomeFragment;

import app.adapter.RecommendChatAdapter2;
import kotlin.jvm.functions.Function1;

public final class HomeCallback implements Function1 {
    public final int action;
    public final HomeFragment fragment;

    public HomeCallback(HomeFragment homeFragment, int action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int action = this.action;
        HomeFragment homeFragment = this.fragment;
        // Any action other than 0 takes the default branch, so 1 and 5 behave the same.
        switch (action) {
            case 0: {
                String str = (String) obj;
                int index = HomeFragment.INITIAL_INDEX;
                homeFragment.loadAskStatus();
                return null;
            }
            default: {
                Integer num = (Integer) obj;
                RecommendChatAdapter2 recommendChatAdapter2 = homeFragment.chatAdapter;
                recommendChatAdapter2.discount = num;
                // notifyDataSetChanged rebinds every row, so the new discount also reaches rows
                // that are already on screen.
                recommendChatAdapter2.notifyDataSetChanged();
                return null;
            }
        }
    }
}
