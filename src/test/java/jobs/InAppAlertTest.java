package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.nimlib.session.LocalIm;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.ui.NotificationCenter;
import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * A message arriving while another screen is in front raises the in-app banner (MyApplication's
 * ChatMessageObserver), whose tap opens the chat, and none while that chat is open; the backend's
 * silent IM events log the purchase and, after a first recharge, open the recharge-success link.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppAlertTest {

    /**
     * The server handed out by AppDriver, whose state holds the accounts the app signs in to.
     */
    private final ApiStubServer server = AppDriver.server();

    /**
     * Looks up the server-side account by the token the app stored at login, so assertions compare
     * what the app holds with what the server issued.
     */
    private BackendState.Account account() {
        return server.state.byToken(SessionStore.getUserAccountInfo().getToken());
    }

    /** A banner of an earlier test's app whose timer died with that test (the center is process-wide). */
    @Before
    public void noBannerLeftFromEarlierTests() {
        // The center outlives each test's application, so queued messages or an open banner from
        // an earlier test would otherwise leak into this one.
        NotificationCenter center = NotificationCenter.LocalNotifier.instance;
        center.getPendingMessages().clear();
        try {
            // The dialog is a late-initialised Kotlin property; reading it before any banner was
            // built throws UninitializedPropertyAccessException, which the catch treats as nothing
            // to dismiss.
            center.getDialog().dismiss();
        } catch (kotlin.UninitializedPropertyAccessException e) {
            // none shown yet
        }
    }

    /**
     * IM sign-in finishes after the main screen opens, so banners can only be tested once LocalIm
     * reports the account's IM id.
     */
    private MainActivity mainSignedInToIm() {
        MainActivity main = JobRoutes.mainAsGuest();
        // Polls at most 40 times at 250 ms, about 10 seconds of simulated time, then returns
        // whether or not the ids matched.
        for (int i = 0; i < 40 && !account().nimAccid.equals(LocalIm.get().account()); i++) {
            AppDriver.settle(250);
        }
        return main;
    }

    /** The banner showing `text`, or null. */
    private static Dialog banner(String text) {
        // Only dialogs still showing count; a banner dismissed earlier stays in the shown list and
        // must not match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppDriver.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Joins each recorded dialog's showing flag and texts, one per line, as the failure message
     * when no banner is found.
     */
    private static String shownTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            out.append(dialog.isShowing()).append(AppDriver.texts(dialog.getWindow().getDecorView())).append('\n');
        }
        return out.toString();
    }

    @Test
    public void aMessageOnAnotherScreenRaisesTheBanner() {
        MainActivity main = mainSignedInToIm();
        // A text from the user id "u2002" while the main screen, not that chat, is in front.
        LocalIm.get().receiveText("u2002", "I drew a card for you");
        AppDriver.settle(500);
        // The banner line is the sender's display name, a spaced colon, then the message text.
        Dialog alert = banner("Oracle Finn : I drew a card for you");
        assertNotNull(shownTexts(), alert);
        List<String> texts = AppDriver.texts(alert.getWindow().getDecorView());
        System.out.println("banner: " + texts);
        // The banner's heading is the private-chat title string.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.notifier_private_chat_title)));

        // A tap opens that chat; while it is in front, a message brings no banner.
        ((android.view.ViewGroup) alert.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click on the banner's content view starts the chat screen, which follow() brings up.
        NewImChatActivity chat = (NewImChatActivity) AppDriver.follow();
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(chat).contains("I drew a card for you"));
        LocalIm.get().receiveText("u2002", "It is the Star");
        AppDriver.settle(500);
        // With the sender's chat in front, the message goes into the open chat and no banner with
        // its text is showing.
        assertNull(banner("Oracle Finn : It is the Star"));
        assertTrue(AppDriver.texts(chat).contains("It is the Star"));
    }

    @Test
    public void silentPurchaseEventsLogAndOpenTheRechargeSuccessLink() {
        mainSignedInToIm();
        // Empties the queue of started activities so the later checks see only what the IM events
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LocalIm.get().receiveCustom("system",
                "{\"type\":\"silent\",\"event\":{\"alias\":\"purchase_event\",\"currency\":\"USD\",\"value\":\"4.99\"}}");
        AppDriver.settle(500);
        FirebaseAnalytics.LoggedEvent purchase = null;
        // Walks every logged event and keeps the last one named "purchase".
        for (FirebaseAnalytics.LoggedEvent event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()) {
            purchase = "purchase".equals(event.name) ? event : purchase;
        }
        assertNotNull(purchase);
        assertEquals("4.99", purchase.params.getString(FirebaseAnalytics.Param.VALUE));
        // A plain purchase event only logs; it opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A first-recharge event makes the app read the wallet and then open the recharge-success
        // link.
        LocalIm.get().receiveCustom("system",
                "{\"type\":\"silent\",\"event\":{\"alias\":\"first_recharge_event\",\"currency\":\"USD\",\"value\":\"0.99\"}}");
        AppDriver.settle(1500);
        assertTrue(server.log.toString(), server.log.contains("GET store/wallet"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("salviaplus://rechargesuccess", opened.getDataString());
        // The link carries the balance the server holds, as a plain string with no exponent, in
        // its "diamond" extra.
        assertEquals(account().balance.toPlainString(), opened.getStringExtra("diamond"));
    }
}
