/*
 * Tests the wallet screen by driving the app from the main screen to the wallet while a local API
 * server holds the account, whose balance and recharge count are set in the server's state before
 * the wallet loads. Purchases go through the static BillingClient.answerer: a null answer leaves
 * the buyer unpaid, while payWithGooglePlay installs an answer that returns a paid Purchase. Each
 * test then checks three things: the requests recorded in server.log, the account balance in the
 * server state, and the texts the wallet shows. The static helpers are reused by VoiceCallTest to
 * recharge during a call.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.WalletActivity;
import com.sollenix.salviaplus.ui.activity.WebBrowserActivity;
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * The wallet shows the server's balance, pay types and packages; buying through Google Play
 * runs to the billing stand-in's unpaid answer, or (with a paid answer installed here) to
 * payment/google_iap_notify and a higher balance; another pay type opens its pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * AppDriver.server() makes the server once and returns the same one afterwards, so its state
     * and its request log carry over between tests; that is why tests slice the log from a size
     * taken beforehand.
     */
    private final ApiStubServer server = AppDriver.server();

    @After
    public void unpaidAgain() {
        // answerer is static, so a paid answer set by one test would still be in place in the
        // next; this restores the unpaid answer after every test.
        BillingClient.answerer = productDetails -> null;
    }

    /** From the start (the splash reads the server's switches, pay types among them) to Mine -> Wallet, as a guest who has recharged before. */
    private WalletActivity wallet(String balance) {
        return openWallet(server, balance, 1);
    }

    /**
     * The balance and recharges are written to the account found by the session's token before the
     * wallet opens, so the wallet's first load reads them. follow() returns null when nothing
     * opened, which makes the cast pass and a later call fail.
     */
    static WalletActivity openWallet(ApiStubServer server, String balance, int recharges) {
        MainActivity main = JobRoutes.guestMain();
        server.state.byToken(SessionStore.getUserAccountInfo().getToken()).balance = new BigDecimal(balance);
        server.state.byToken(SessionStore.getUserAccountInfo().getToken()).recharges = recharges;
        // The tab count minus one selects the last tab.
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 1);
        AppDriver.settle(2000);
        main.findViewById(R.id.walletLayout).performClick();
        WalletActivity wallet = (WalletActivity) AppDriver.follow();
        AppDriver.settle(2500);
        return wallet;
    }

    private BackendState.Account account() {
        return server.state.byToken(SessionStore.getUserAccountInfo().getToken());
    }

    /** From here on the buyer pays every Google Play purchase flow (test code only; unpaid again after the test). */
    static void payWithGooglePlay() {
        // Each purchase gets a fresh orderId (the fixed prefix plus 8 characters of a random UUID)
        // and a random purchaseToken, so repeated buys in one test don't collide. productId is
        // copied from the product the app asked for.
        BillingClient.answerer = productDetails -> {
            try {
                return new Purchase(new JSONObject()
                        .put("orderId", "GPA.3300-" + UUID.randomUUID().toString().substring(0, 8))
                        .put("packageName", "com.sollenix.salviaplus")
                        .put("productId", productDetails.getProductId())
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .toString(), "signature");
            } catch (JSONException e) {
                // The lambda can't throw a checked exception, so JSONException is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        };
    }

    /** A new account's wallet opens on the first-recharge offer; the "Top up" tab shows the packages. */
    static void topUp(WalletActivity wallet) {
        assertTrue(JobRoutes.tapTab(wallet.getWindow().getDecorView(), "Top up"));
        AppDriver.settle(1500);
    }

    static List<String> tapDiamond(WalletActivity wallet, int position) {
        // getChildAt only sees laid-out rows, so a position past the visible ones gives null and
        // the click throws.
        wallet.binding.rvDiamond.getChildAt(position).performClick();
        AppDriver.settle(3000);
        List<String> texts = AppDriver.texts(wallet);
        System.out.println("wallet: " + texts);
        return texts;
    }

    @Test
    public void unpaidGooglePurchaseLeavesTheBalance() {
        WalletActivity wallet = wallet("25");
        List<String> texts = AppDriver.texts(wallet);
        System.out.println("wallet: " + texts);
        assertTrue(texts.toString(), texts.contains("25"));
        assertTrue(texts.toString(), texts.contains("Google Play") && texts.contains("Card"));
        assertTrue(texts.toString(), texts.contains("$0.99"));

        // Only the requests made after the tap are checked, because the log also holds earlier
        // tests' requests.
        int before = server.log.size();
        texts = tapDiamond(wallet, 0);

        assertTrue(texts.toString(), texts.contains("25"));
        // compareTo ignores scale, which equals would not: "25" and "25.00" compare equal here.
        assertEquals(0, new BigDecimal("25").compareTo(account().balance));
        List<String> requests = server.log.subList(before, server.log.size());
        assertFalse(requests.toString(), requests.contains("POST payment/google_iap_notify"));
    }

    @Test
    public void paidGooglePurchaseIsVerifiedAndCredited() {
        WalletActivity wallet = wallet("25");
        payWithGooglePlay();

        List<String> texts = tapDiamond(wallet, 0);

        assertTrue(server.log.toString(), server.log.contains("POST payment/google_iap_notify"));
        // The first package lifts 25 to 125, a credit of 100, and only after the notify request.
        assertEquals(0, new BigDecimal("125").compareTo(account().balance));
        assertTrue(texts.toString(), texts.contains("125"));
    }

    /** Paid, but the server can't be reached to verify it: the purchase is kept as a failed order, the balance unchanged. */
    @Test
    public void paidPurchaseTheServerCantBeReachedForIsKeptAsFailed() {
        WalletActivity wallet = wallet("25");
        payWithGooglePlay();
        // The .invalid domain is reserved and never resolves, so the verification request fails.
        // The finally block restores the static baseUrl so later tests reach the server again.
        api.ApiConfig.baseUrl = "http://nohost.invalid/";
        try {
            tapDiamond(wallet, 0);
            AppDriver.settle(3000);
        } finally {
            api.ApiConfig.baseUrl = server.baseUrl();
        }
        // The failed order is stored locally per uid; exactly one row is expected, and its orderId
        // prefix is the one payWithGooglePlay makes.
        List<LocalJsonBean> kept = LitePal.where("uid = ?", SessionStore.getUid()).find(LocalJsonBean.class);
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getOrderId(), kept.get(0).getOrderId().startsWith("GPA.3300-"));
        assertEquals(0, new BigDecimal("25").compareTo(account().balance));
    }

    @Test
    public void newAccountPaysByCardFromTheTopUpTab() {
        // Zero recharges makes the wallet open on the first-recharge offer, hence the switch to
        // the Top up tab.
        WalletActivity wallet = openWallet(server, "0", 0);
        topUp(wallet);
        assertTrue(AppDriver.texts(wallet).toString(), AppDriver.texts(wallet).contains("Card"));
        assertTrue(JobRoutes.tapTab(wallet.getWindow().getDecorView(), "Card"));
        AppDriver.settle(2500);
        assertTrue(JobRoutes.tapTab(wallet.getWindow().getDecorView(), "MXN$19"));
        AppDriver.settle(2500);

        Activity page = AppDriver.follow();
        assertTrue(String.valueOf(page), page instanceof WebBrowserActivity);
        String url = page.getIntent().getStringExtra("url");
        // The order id is the URL's last path segment; the order is still unpaid because the pay
        // page was only opened.
        JsonObject order = server.state.orders.get(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(server.baseUrl() + "payment/page/" + order.get("id").getAsString(), url);
        assertEquals("card_100", order.get("product_id").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
    }
}
