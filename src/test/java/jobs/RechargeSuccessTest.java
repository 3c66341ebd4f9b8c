package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.sollenix.salviaplus.ui.activity.RechargeSuccessActivity;
import com.sollenix.salviaplus.ui.activity.WalletActivity;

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
 * An account's first recharge (paid through Google Play, a test-installed answer) brings the
 * server's first-recharge IM event, and the app opens the recharge success page with the new
 * balance and the advisors free to chat.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeSuccessTest {

    private final ApiStubServer server = AppDriver.server();

    @After
    public void unpaidAgain() {
        BillingClient.answerer = productDetails -> null;
    }

    @Test
    public void firstRechargeOpensTheSuccessPage() {
        WalletActivity wallet = WalletTest.openWallet(server, "0", 0);
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        WalletTest.payWithGooglePlay();

        WalletTest.topUp(wallet);
        WalletTest.tapDiamond(wallet, 0);

        assertEquals(1, account.recharges);
        Activity page = AppDriver.follow();
        assertTrue(String.valueOf(page), page instanceof RechargeSuccessActivity);
        AppDriver.settle(2000);
        List<String> texts = AppDriver.texts(page);
        System.out.println("recharge success: " + texts);
        assertTrue(texts.toString(), texts.contains("100"));
        assertTrue(texts.toString(), texts.contains("Madame Iris"));
        assertTrue(server.log.toString(), server.log.contains("GET qiyi/chat/idle/recommend_list"));

        // An advisor's price, the call control, opens the pre-call sheet with the caller's free time;
        // the rest of the row opens the advisor's page.
        assertTrue(JobRoutes.tapTab(page.getWindow().getDecorView(), "1.99 coins/min"));
        List<String> sheet = AppDriver.texts(AppDriver.follow());
        System.out.println("pre-call sheet: " + sheet);
        assertTrue(sheet.toString(), sheet.contains("3 free minutes"));
        assertTrue(JobRoutes.tapTab(page.getWindow().getDecorView(), "Madame Iris"));
        assertEquals("homepage", JobRoutes.flutterPage().getPage().url);
    }
}
