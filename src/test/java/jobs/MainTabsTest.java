/*
 * Opens each main tab by index as a guest and reads every visible text through AppDriver.texts. It
 * checks those texts against the data in server.state and the request paths recorded in
 * server.log. Home is tab 0 and Ask tab 1; the others are counted from the end, with Mine last,
 * Messages second to last and the spread groups third to last. Account fields changed before a tab
 * opens are what that tab's request returns. guestMain sets the server field, which account()
 * needs.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** The main screen's tabs: each tab shows what the server stand-in holds for the guest. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private ApiStubServer server;

    private MainActivity guestMain() {
        // The server is assigned before sign-in so account() can resolve the new token.
        server = AppDriver.server();
        return JobRoutes.guestMain();
    }

    private List<String> open(MainActivity main, int tab) {
        main.tabHost.setCurrentTab(tab);
        // 2500 ms covers creating the tab's fragment and answering its requests.
        AppDriver.settle(2500);
        List<String> texts = AppDriver.texts(main);
        // The printed texts help diagnose a failed assertion.
        System.out.println("tab " + tab + ": " + texts);
        return texts;
    }

    private BackendState.Account account() {
        return server.state.byToken(SessionStore.getUserAccountInfo().getToken());
    }

    @Test
    public void homeShowsTheAdvisorsCatalogue() {
        MainActivity main = guestMain();
        List<String> texts = open(main, 0);
        assertTrue(texts.toString(), texts.contains("Madame Iris"));
        assertTrue(server.log.toString(), server.log.contains("GET qiyi/chat/recommend_list"));
        // scrolled down to the advisors: those online show as Online, the one away as Offline
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rcv_home)).scrollBy(0, 3000);
        AppDriver.settle(300);
        texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("Online") && texts.contains("Offline") && !texts.contains("Busy"));
    }

    @Test
    public void askShowsOthersQuestionsAndHomeTheGuestsOpenOne() {
        // Added before the guest exists, this question belongs to uid 1, another user; the guest's
        // own question is added after sign-in, under its uid.
        AppDriver.server().state.ask(1, "Love", "Will we meet again this year?", 299);
        MainActivity main = guestMain();
        server.state.ask(account().uid, "Career", "Should I take the new job?", 199);
        List<String> home = open(main, 0);
        assertTrue(home.toString(), home.contains("Should I take the new job?"));
        List<String> ask = open(main, 1);
        assertTrue(ask.toString(), ask.contains("Will we meet again this year?"));
    }

    @Test
    public void divineShowsTheSpreadGroups() {
        MainActivity main = guestMain();
        List<String> texts = open(main, main.tabHost.getTabCount() - 3);
        assertTrue(texts.toString(), texts.contains("Career") && texts.contains("Lovers' cross"));
        assertTrue(server.log.toString(), server.log.contains("GET ask/chat/spread/1/lists"));
    }

    @Test
    public void messagesShowTheWelcomeNotice() {
        MainActivity main = guestMain();
        List<String> texts = open(main, main.tabHost.getTabCount() - 2);
        assertTrue(server.log.toString(), server.log.contains("GET msgbox"));
        assertTrue(texts.toString(), texts.toString().contains("your first chat minutes are free"));
    }

    @Test
    public void mineShowsNicknameBalanceAndFreeMinutes() {
        MainActivity main = guestMain();
        BackendState.Account account = account();
        account.nickname = "Rowan";
        // 12.349 must show as "12.34", so the balance is cut to two decimals, not rounded
        // (rounding would give 12.35).
        account.balance = new BigDecimal("12.349");
        // once recharged, the newcomer card goes and the profile stays
        account.recharges = 1;
        List<String> texts = open(main, main.tabHost.getTabCount() - 1);
        assertTrue(texts.toString(), texts.contains("Hi,Rowan"));
        assertTrue(texts.toString(), texts.contains("12.34"));
        assertTrue(texts.toString(), texts.contains("You have 3 free minutes"));
        // the rows say what they open; the banner, with the welcome coupon's hint, opens the coupons
        assertTrue(texts.toString(), texts.containsAll(List.of("My questions", "Online support", "1 coupon ready to use")));
        // assertTrue needs tapTab to report that it found and tapped the "Coupons" text somewhere
        // in the window.
        assertTrue(JobRoutes.tapTab(main.getWindow().getDecorView(), "Coupons"));
        // The Flutter page that opened is identified by its "url" extra.
        assertEquals("coupon", JobRoutes.flutterPage().getIntent().getStringExtra("url"));
    }

    @Test
    public void mineWalletEntryOpensTheWallet() {
        MainActivity main = guestMain();
        // A whole balance of 25 must show as "25", without decimals.
        account().balance = new BigDecimal("25");
        open(main, main.tabHost.getTabCount() - 1);
        main.findViewById(R.id.walletLayout).performClick();
        android.app.Activity wallet = AppDriver.follow();
        assertTrue(String.valueOf(wallet), wallet instanceof com.sollenix.salviaplus.ui.activity.WalletActivity);
        List<String> texts = AppDriver.texts(wallet);
        assertTrue(texts.toString(), texts.contains("25"));
    }
}
