package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.WalletActivity;
import com.sollenix.salviaplus.ui.fragment.MineFragment;
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import start.AppDriver;

/**
 * J35: an account that has not recharged sees the first-recharge offer on Mine; it opens the
 * newcomer benefits dialog with the Play price of the offer's product, and buying goes to the
 * wallet with the offer's source.
 */
@RunWith(RobolectricTestRunner.class)
public class NewcomerOfferTest {

    private final ApiStubServer server = AppDriver.server();

    @Test
    public void mineOfferOpensTheDialogAndTheWallet() {
        MainActivity main = JobRoutes.guestMain();
        server.state.byToken(SessionStore.getUserAccountInfo().getToken()).recharges = 0;
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 1);
        AppDriver.settle(2500);

        MineFragment mine = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                mine = (MineFragment) fragment;
            }
        }
        assertNotNull(mine);
        assertEquals(View.VISIBLE, mine.guestCard.getVisibility());
        mine.guestCard.performClick();
        AppDriver.settle(2000);

        NewcomerBenefitsDialog offer = null;
        for (Fragment fragment : mine.getChildFragmentManager().getFragments()) {
            if (fragment instanceof NewcomerBenefitsDialog) {
                offer = (NewcomerBenefitsDialog) fragment;
            }
        }
        assertNotNull(offer);
        List<String> texts = AppDriver.texts(offer.requireDialog().getWindow().getDecorView());
        System.out.println("newcomer offer: " + texts);
        assertTrue(texts.toString(), texts.contains("Only $0.99"));

        offer.getPriceText().performClick();
        Activity wallet = AppDriver.follow();
        assertTrue(String.valueOf(wallet), wallet instanceof WalletActivity);
        assertEquals("minefirst", wallet.getIntent().getStringExtra("r"));
    }
}
