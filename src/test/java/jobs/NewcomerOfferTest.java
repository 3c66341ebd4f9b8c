/*
 * Walks from the guest card on Mine through NewcomerBenefitsDialog to WalletActivity and a Google
 * Play purchase. It then checks the backend: recharges reaches 1 and an order exists for the
 * offer's product. payWithGooglePlay installs a paying answer on the static
 * BillingClient.answerer. unpaidAgain runs after each test and replaces it, so the paying answer
 * cannot reach later tests.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.WalletActivity;
import com.sollenix.salviaplus.ui.fragment.MineFragment;
import com.sollenix.salviaplus.ui.widget.NewcomerBenefitsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * An account that has not recharged sees the first-recharge offer on Mine; it opens the
 * newcomer benefits dialog with the Play price of the offer's product, and buying goes to the
 * wallet with the offer's source, which opens on the offer; its pay button, showing Play's price, buys the offer's
 * package through Google Play (a paying answer installed here).
 */
@RunWith(RobolectricTestRunner.class)
public class NewcomerOfferTest {

    private final ApiStubServer server = AppDriver.server();

    @Test
    public void mineOfferOpensTheDialogAndTheWallet() {
        MainActivity main = JobRoutes.guestMain();
        // Set before Mine opens, so its first load treats the account as never recharged.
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
        // The dialog is a child fragment of MineFragment, not of the activity.
        for (Fragment fragment : mine.getChildFragmentManager().getFragments()) {
            if (fragment instanceof NewcomerBenefitsDialog) {
                offer = (NewcomerBenefitsDialog) fragment;
            }
        }
        assertNotNull(offer);
        // Texts come from the dialog's own window, which is outside the activity's view tree.
        List<String> texts = AppDriver.texts(offer.requireDialog().getWindow().getDecorView());
        System.out.println("newcomer offer: " + texts);
        assertTrue(texts.toString(), texts.contains("Only $0.99"));

        offer.getPriceText().performClick();
        Activity wallet = AppDriver.follow();
        assertTrue(String.valueOf(wallet), wallet instanceof WalletActivity);
        // The "r" extra carries where the purchase started.
        assertEquals("minefirst", wallet.getIntent().getStringExtra("r"));
        AppDriver.settle(2500);
        texts = AppDriver.texts(wallet);
        System.out.println("wallet: " + texts);
        assertTrue(texts.toString(), texts.contains("Limited-time bonus") && texts.contains("Pay $0.99"));
        // The wallet opens on the offer alone, so another package's $4.99 price must not appear.
        assertFalse(texts.toString(), texts.contains("$4.99"));

        WalletTest.payWithGooglePlay();
        assertTrue(JobRoutes.tapTab(wallet.getWindow().getDecorView(), "Pay $0.99"));
        AppDriver.settle(3000);
        BackendState.Account me = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        // The purchase moves recharges from 0 to 1.
        assertEquals(1, me.recharges);
        // The order is matched by both the guest's uid and the offer's product id.
        assertTrue(server.state.orders.toString(), server.state.orders.values().stream()
                .anyMatch(order -> order.get("uid").getAsInt() == me.uid && order.get("product_id").getAsString().equals("first_recharge_099")));
    }

    @After
    public void unpaidAgain() {
        // Installs an answerer that returns null for any product details; the field is static and
        // would otherwise keep the paying answer.
        BillingClient.answerer = productDetails -> null;
    }
}
